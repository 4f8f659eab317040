/*
 * Sets a default handler for uncaught exceptions on all threads: it logs the crash with the
 * thread's name, then passes the same exception to the handler that was in place before init. The
 * two memory callbacks only log.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

/** Logs uncaught exceptions and memory warnings, then lets the default handler run. */
public class CrashLogger {
    private static final String TAG = "CrashLogger";

    public static void init(Application application) {
        // Read before the new handler is installed, so that it can still be called afterwards.
        // Without this step, the platform's own crash handling would no longer run.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "crash in " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    /**
     * level is the trim level the platform passes. It is only logged and nothing is freed.
     */
    public static void onTrimMemory(int level) {
        Log.w(TAG, "onTrimMemory " + level);
    }

    public static void onLowMemory() {
        Log.w(TAG, "onLowMemory");
    }
}
