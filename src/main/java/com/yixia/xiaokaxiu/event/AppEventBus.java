package com.yixia.xiaokaxiu.event;

/**
 * Entry point for feed data events: they go through the app's single {@link EventBus}, so every
 * registered {@link EventListener} receives them.
 */
public final class AppEventBus {

    private AppEventBus() {
    }

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
