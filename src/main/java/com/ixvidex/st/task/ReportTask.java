/*
 * Lazily starts one named HandlerThread on the first start call and posts each report to it, so
 * reports run one after another in call order. Each report posts onStateStart to the main looper,
 * writes one line with the five given values through LogWriter, then posts onStateEnd. stop quits
 * that thread and clears it, so a later start makes a fresh one.
 */
package com.ixvidex.st.task;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ixvidex.st.log.LogWriter;

/**
 * Runs one stats report on its own thread: the report's fields go to the service's log (no stats
 * server stands behind it), and the listener hears start and end on the main thread.
 */
public class ReportTask {
    private final Context context;
    private final String threadName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HandlerThread thread;

    public ReportTask(Context context, String threadName) {
        // Keeps the application context when there is one, so the task does not hold on to the
        // caller's own context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.threadName = threadName;
    }

    public synchronized void start(final String version, final String sdkVersion, final String deviceId,
                                   final String packageName, final String channel, final ReportStateListener listener) {
        // Created under the lock, so concurrent start calls share one thread and a stop cannot
        // clear it mid-post.
        if (thread == null) {
            thread = new HandlerThread(threadName);
            thread.start();
        }
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateStart();
                    }
                });
                LogWriter.write(context, "report version=" + version + " os=" + sdkVersion + " device=" + deviceId
                        + " package=" + packageName + " channel=" + channel, 1);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStateEnd();
                    }
                });
            }
        });
    }

    public synchronized void stop() {
        if (thread != null) {
            // quitSafely still runs reports already posted, then ends the looper.
            thread.quitSafely();
            thread = null;
        }
    }
}
