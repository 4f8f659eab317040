package com.yixia.xiaokaxiu.event;

/**
 * Entry point for session events such as an expired token: they go through the app's single {@link EventBus}, so every
 * registered {@link EventListener} receives them.
 */
public final class EventDispatcher {

    private EventDispatcher() {
    }

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
