package tv.garvoza.base.bean;

import java.io.Serializable;

/** A live broadcast of the live framework, known by its scid. */
public class LiveBean implements Serializable {
    private String scid;

    public String getScid() {
        return scid;
    }
}
