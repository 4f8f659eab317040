/*
 * Forwards to the default EventBus. register checks isRegistered first, because EventBus throws
 * when one subscriber is registered twice, while unregister goes straight through. getInstance and
 * getDefault give the same object, and postEvent is post.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/** The app's event bus: the default EventBus, which delivers to @Subscribe methods. */
public class EventBusHelper {
    private static final EventBusHelper INSTANCE = new EventBusHelper();

    public static EventBusHelper getInstance() { return INSTANCE; }
    public static EventBusHelper getDefault() { return INSTANCE; }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public void post(Object event) { EventBus.getDefault().post(event); }
    public void postEvent(Object event) { post(event); }
}
