/*
 * Serializable holder for two optional strings, an event topic and an extra description, set and
 * read through plain accessors; both start as null.
 */
package com.yixia.powervlib.publish.model;

import java.io.Serializable;

public class CreateInfoExtraInfo implements Serializable {
    private String eventTopic;
    private String extraDesc;

    public String getEventTopic() {
        return eventTopic;
    }

    public String getExtraDesc() {
        return extraDesc;
    }

    public void setEventTopic(String eventTopic) {
        this.eventTopic = eventTopic;
    }

    public void setExtraDesc(String extraDesc) {
        this.extraDesc = extraDesc;
    }
}
