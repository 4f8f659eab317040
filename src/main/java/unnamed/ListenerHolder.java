/*
 * Holds listeners under the object's lock and delivers each notification on the main thread. It
 * runs at once when already there and is posted otherwise, so a caller on another thread returns
 * before the listeners run.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Keeps listeners and calls them on the main thread. */
public class ListenerHolder<L> {

    public interface ListenerCall<L> {
        void call(L listener);
    }

    private final List<L> listeners = new ArrayList<L>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Adds the listener; with unique, a listener that is already there is not added twice. */
    public synchronized void addListener(L listener, boolean unique) {
        // Without unique, the same listener can sit in the list twice and is then called twice per
        // notification.
        if (!unique || !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(L listener) {
        listeners.remove(listener);
    }

    public synchronized void clearListeners() {
        listeners.clear();
    }

    public void notifyListeners(final ListenerCall<L> call) {
        final List<L> copy;
        synchronized (this) {
            // The snapshot is taken under the lock, so listeners added or removed during delivery
            // do not change this round, and a listener removed after the snapshot is still called.
            copy = new ArrayList<L>(listeners);
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                for (L listener : copy) {
                    call.call(listener);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }
}
