package com.yixia.xiaokaxiu.event;

/**
 * Entry point for user events (login, logout, profile update): they go through the app's single {@link EventBus}, so every
 * registered {@link EventListener} receives them.
 */
public final class EventCenter {

    private EventCenter() {
    }

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
