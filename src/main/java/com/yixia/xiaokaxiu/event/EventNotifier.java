package com.yixia.xiaokaxiu.event;

/**
 * Entry point for account change events: they go through the app's single {@link EventBus}, so every
 * registered {@link EventListener} receives them.
 */
public final class EventNotifier {

    private EventNotifier() {
    }

    public static EventBus getInstance() {
        return EventBus.getInstance();
    }
}
