package com.yixia.base.bean.event;

/** Posted on the event bus when the user logs out or the app exits, so that open screens close. */
public class SystemEventBean {
    public enum Action {
        LOGOUT, EXIT
    }

    private final Action action;

    public SystemEventBean(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
