/*
 * Runs a countdown on CountDownTimer, configured through chained setters. Each tick and the finish
 * are reposted to a Handler on the main looper before the listener is called. Set the total and
 * interval before start, since the timer is built from them only when start runs.
 */
package com.zalvovel.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

public class CountdownHelper {
    /**
     * Default is 10 minutes (600000 ms), with a tick every 1000 ms.
     */
    private final long defaultTotalMillis = 10 * 60 * 1000;
    private final long defaultIntervalMillis = 1000;


    private long totalMillis = defaultTotalMillis;
    private long intervalMillis = defaultIntervalMillis;
    private CountDownTimer timer;
    /**
     * Set by start and cleared by cancel or onFinish; while it is true, start does nothing.
     */
    private boolean running = false;
    private long remainingMillis = 0;
    private TickListener listener;

    private final Handler handler;

    private CountdownHelper() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static CountdownHelper create() {
        return new CountdownHelper();
    }

    public CountdownHelper setTotalMillis(long totalMillis) {
        this.totalMillis = totalMillis;
        return this;
    }

    public CountdownHelper setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        return this;
    }

    public void start() {
        if (!running) {
            running = true;
            startTimer(totalMillis, intervalMillis);
        }
    }

    /**
     * After cancel, start builds a new timer from the full totalMillis rather than resuming.
     */
    public void cancel() {
        running = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    private void startTimer(long totalMillis, long intervalMillis) {
        timer = new CountDownTimer(totalMillis, intervalMillis) {
            @Override
            public void onTick(final long millisUntilFinished) {
                remainingMillis = millisUntilFinished;
                // listener is read when each tick fires, so one set mid-run takes effect; with
                // none, the tick is dropped.
                if (listener == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTick(millisUntilFinished);
                    }
                });
            }

            @Override
            public void onFinish() {
                // Cleared before the listener check, so start works again even when no listener is
                // set.
                running = false;
                if (listener == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish();
                    }
                });
            }
        };
        timer.start();
    }

    public CountdownHelper setListener(TickListener listener) {
        this.listener = listener;
        return this;
    }

    public interface TickListener {
        public void onTick(long remainingMillis);

        public void onFinish();

    }
}
