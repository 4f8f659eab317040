/*
 * A FrameLayout that passes every touch event on as usual. When a receiver is set, it also
 * notifies that receiver at most once per second of touch activity, timed on the elapsed-realtime
 * clock so that wall-clock changes do not affect the gap.
 */
package com.yixia.xiaokaxiu.videocontroller;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class VideoTouchRoot extends FrameLayout {

    private long lastTouchTime;
    private TouchReceiver touchReceiver;

    public VideoTouchRoot(Context context) {
        super(context);
    }

    public VideoTouchRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoTouchRoot(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchReceiver != null) {
            long now = SystemClock.elapsedRealtime();
            // More than 1000 ms must pass since the last report. Events inside that window,
            // including the rest of the same gesture, are not reported and do not move
            // lastTouchTime.
            if (now - lastTouchTime > 1000) {
                lastTouchTime = now;
                touchReceiver.onThrottledTouch();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnTouchReceiver(TouchReceiver touchReceiver) {
        this.touchReceiver = touchReceiver;
    }

    public interface TouchReceiver {
        void onThrottledTouch();
    }
}
