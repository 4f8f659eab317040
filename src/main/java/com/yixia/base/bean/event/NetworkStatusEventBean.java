package com.yixia.base.bean.event;

/** Posted on the event bus when the device's network changes: mobile, wifi or none. */
public class NetworkStatusEventBean {
    public enum Status {
        MOBILE, WIFI, NON
    }

    private final Status status;

    public NetworkStatusEventBean(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
