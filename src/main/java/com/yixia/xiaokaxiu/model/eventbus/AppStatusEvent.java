package com.yixia.xiaokaxiu.model.eventbus;

/** Posted when the app goes to the background or comes back to the foreground. */
public class AppStatusEvent {
    public enum Status {
        FOREGROUND, BACKGROUND
    }

    private final Status status;

    public AppStatusEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
