/*
 * A RelativeLayout base for interactive overlays that holds the ShutListener its subclasses call,
 * plus a Countdown runnable posted through a Handler bound to the constructing thread's looper.
 * Each tick logs and decrements remainingSeconds, and reaching exactly zero stops the count and
 * fires onTimeout.
 */
package com.yixia.sdk.view.interactive;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import unnamed.LogUtil;

public class BaseInterView extends RelativeLayout {

    protected ShutListener shutListener;
    private Handler handler = new Handler();
    private Countdown countdown = new Countdown();
    public BaseInterView(Context context) {
        super(context);
    }
    
    /**
     * Only an exact hit on zero triggers the timeout. For example, starting at 3, ticks leave 2, 1
     * and then 0, which fires onTimeout. Starting at 0 or below, the count keeps going negative.
     */
    private int remainingSeconds ;


    class Countdown implements Runnable {
        private boolean running = true;

        private Countdown() {}

        @Override
        public void run() {
            try {
                if (running) {
                    LogUtil.debug("second", "second  = "+remainingSeconds);
                    remainingSeconds--;
                    if (remainingSeconds == 0) {
                        running = false;
                        handler.removeCallbacks(countdown);
                        if (shutListener != null) {
                            shutListener.onTimeout();
                        }
                    }
                    // This repost also happens on the tick that cleared running, so one more run
                    // follows; that run sees running false and posts nothing, which ends the
                    // chain.
                    handler.postDelayed(countdown, 1000);

                }
            } catch (Exception e) {
                LogUtil.logError(e.getMessage());
            }
        }
    }

    /**
     * Callbacks for the close area, the countdown reaching zero, and taps on the translucent mask.
     */
    public static interface ShutListener {
        public void onClose();
        public void onTimeout();
        public void onMaskClick();

    }
}
