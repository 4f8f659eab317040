package unnamed;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The event bus of the recording screens. An event goes both to the EventBus subscribers
 * (register(Object)) and to the Rx listeners of its class (register/subscribe(Class, Consumer)).
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
        subject.onNext(event);
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public <T> Disposable subscribe(Class<T> eventType, Consumer<? super T> consumer) {
        return subject.ofType(eventType).subscribe(consumer);
    }

    public <T> Disposable register(Class<T> eventType, Consumer<? super T> consumer) {
        return subscribe(eventType, consumer);
    }

    /** A subscriber that is no Consumer only holds the subscription: the events are left to the screen. */
    @SuppressWarnings("unchecked")
    public <T> Disposable register(Class<T> eventType, Object subscriber) {
        return subscribe(eventType, subscriber instanceof Consumer
                ? (Consumer<? super T>) subscriber : io.reactivex.internal.functions.Functions.<T>emptyConsumer());
    }

    public void unsubscribe(Disposable subscription) {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
