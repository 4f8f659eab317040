/*
 * A RelativeLayout that watches each touch as it passes through and classifies every move relative
 * to the finger-down point. It tells a listener about upward or downward swipes and only logs left
 * and right ones. Events are not consumed here; the parent's dispatch runs afterwards in every
 * case.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CostarViewLayout extends RelativeLayout {
    private float downX;
    private float downY;
    private String TAG = "######";
    private final float threshold = 100.0F;
    private ScrollDirectionListener scrollDirectionListener;

    public CostarViewLayout(Context context) {
        super(context);
    }

    public CostarViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CostarViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used, so the layout's own position does not shift the
        // measured distances.
        int upX = (int) ev.getRawX();
        int upY = (int) ev.getRawY();

        float xViewUp, yViewUp, disX, disY;
        int angle;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = upX;
                downY = upY;

                break;
            case MotionEvent.ACTION_MOVE:
                xViewUp = upX;
                yViewUp = upY;
                disX = Math.abs(upX - downX);
                disY = Math.abs(upY - downY);
                //获取滑动角度
                angle = Math.round((float) (Math.asin(disY / Math.sqrt(disX * disX + disY * disY)) / Math.PI * 180));

                // The angle is the swipe's elevation from horizontal, from 0 to 90 degrees. A move
                // of 30 px sideways and 150 px up gives asin(150/153) ≈ 79, so with more than 100
                // px of upward travel it counts as up. The check repeats on every move event, so
                // the listener can fire many times in one gesture. With no movement at all the
                // ratio is 0/0, which rounds to an angle of 0 and matches no branch.
                if (yViewUp < (downY - threshold) && angle > 45) {
                    //向上滑动
                    Log.d(TAG, "angle:" + angle + ", direction:up");
                    if (scrollDirectionListener != null) {
                        scrollDirectionListener.onDirectionUp();
                    }
                } else if (yViewUp > (downY + threshold) && angle > 45) {
                    //向下滑动
                    if (scrollDirectionListener != null) {
                        scrollDirectionListener.onDirectionDown();
                    }
                    Log.d(TAG, "angle:" + angle + ", direction:down");
                } else if (xViewUp < downX && angle <= 45) {
                    Log.d(TAG, "angle:" + angle + ", direction:left");
                } else if (xViewUp > downX && angle <= 45) {
                    Log.d(TAG, "angle:" + angle + ", direction:right");
                }
                break;
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }


    public void setScrollDirectionListener(ScrollDirectionListener listener) {
        scrollDirectionListener = listener;
    }

    public interface ScrollDirectionListener {
        void onDirectionUp();

        void onDirectionDown();
    }
}
