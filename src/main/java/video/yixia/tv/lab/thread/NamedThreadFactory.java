/*
 * Thread factory that gives every thread one fixed name. It wraps each runnable so that it first
 * sets its Android thread priority and then catches anything the runnable throws.
 */
package video.yixia.tv.lab.thread;

import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import video.yixia.tv.lab.log.Logger;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private final int priority;

    private final String name;

    public NamedThreadFactory(int priority, String name) {
        this.priority = priority;
        if (TextUtils.isEmpty(name)) {
            // A null or empty name becomes "kgThread". No counter is added, so all threads from
            // one factory share the same name.
            this.name = "kgThread";
        } else {
            this.name =name;
        }
    }
    @Override
    public Thread newThread(@NonNull final Runnable runnable) {
        final int threadPriority;
        if (runnable instanceof PriorityRunnable) {
            threadPriority = ((PriorityRunnable) runnable).getPriority();
        } else {
            threadPriority = priority;
        }
        Runnable wrapperRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // This runs on the new thread, so it sets that thread's priority; a
                    // PriorityRunnable's own value replaces the factory default.
                    Process.setThreadPriority(threadPriority);
                    runnable.run();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // With logging off, the throwable is only printed and the thread ends
                    // normally. With logging on, it is passed to the default handler.
                    if (Logger.isEnabled()) {
                        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                        handler.uncaughtException(Thread.currentThread(), throwable);
                    }
                }
            }
        };

        return new Thread(wrapperRunnable, name);
    }
}
