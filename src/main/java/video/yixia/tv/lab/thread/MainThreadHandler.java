package video.yixia.tv.lab.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main thread, shared by the whole app.
 */
public final class MainThreadHandler extends Handler {

    private static final class Holder {
        static final MainThreadHandler INSTANCE = new MainThreadHandler();
    }

    private MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public static MainThreadHandler get() {
        return Holder.INSTANCE;
    }

    public static MainThreadHandler getInstance() {
        return Holder.INSTANCE;
    }
}
