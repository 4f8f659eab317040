package tv.garvoza.base.bean;

import java.io.Serializable;

/** A direct (one-to-one) live invitation, posted on the event bus and handed to the invitation dialog. */
public class DirectBean implements Serializable {
}
