/*
 * Process-wide singleton, reached through getInstance, that keeps an ordered list of EventListener
 * objects and calls each one's onMessageEvent with a type string and optional data; post is
 * dispatch with null data.
 */
package com.yixia.xiaokaxiu.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventBus {
    private List<EventListener> listeners = new ArrayList<>();

    private EventBus() {

    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(String type) {
        dispatch(type, null);
    }

    public void dispatch(String type, Object data) {
        // ArrayList iterators are fail-fast, so a listener that adds or removes listeners during
        // dispatch makes next() throw ConcurrentModificationException.
        Iterator<EventListener> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            EventListener eventListener = iterator.next();
            eventListener.onMessageEvent(type, data);
        }
    }

    private static class InstanceHolder {
        private static EventBus INSTANCE = new EventBus();
    }

    public static EventBus getInstance() {
        return InstanceHolder.INSTANCE;
    }

}
