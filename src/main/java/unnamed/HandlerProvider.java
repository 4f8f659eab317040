/*
 * Lazily creates two shared handlers, one on the main looper and one on a single background
 * HandlerThread, and returns the same instance on every later call.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Shared handlers: the main thread's, or one of a background thread.
 */
public class HandlerProvider {
    private static Handler sMainHandler;
    private static Handler sWorkHandler;

    public static Handler getHandler() {
        return getHandler(true);
    }

    /**
     * synchronized, so first calls that arrive together create only one handler and start only one
     * thread.
     */
    public static synchronized Handler getHandler(boolean ui) {
        if (ui) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
            return sMainHandler;
        }
        if (sWorkHandler == null) {
            HandlerThread thread = new HandlerThread("HandlerProvider");
            // The thread is started before getLooper, which waits until the thread has its looper.
            thread.start();
            sWorkHandler = new Handler(thread.getLooper());
        }
        return sWorkHandler;
    }
}
