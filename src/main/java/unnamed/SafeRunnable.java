package unnamed;

import android.util.Log;

/**
 * Runnable whose body runs inside a try/catch, so that one failed task does not end the thread.
 */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            runInTryCatch();
        } catch (Throwable t) {
            Log.e("SafeRunnable", "task failed", t);
        }
    }

    public abstract void runInTryCatch();
}
