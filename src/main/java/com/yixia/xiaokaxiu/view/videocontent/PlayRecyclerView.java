/*
 * Consumes mostly horizontal drags before the RecyclerView or its children see them, while
 * vertical drags and other events pass through. A drag counts as horizontal when its angle from
 * the horizontal is 45 degrees or less, measured from the last ACTION_DOWN point.
 */
package com.yixia.xiaokaxiu.view.videocontent;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 局部滑动屏蔽
 */

public class PlayRecyclerView extends RecyclerView {

    private float downX, downY;
    /**
     * When false, every event goes straight to the RecyclerView.
     */
    private boolean touchEnabled = true;

    private String tag = PlayRecyclerView.class.getSimpleName();

    public PlayRecyclerView(Context context) {
        super(context);
    }

    public PlayRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * @param enabled 是否判断滑动方向并拦截横向滑动
     */
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    return super.dispatchTouchEvent(ev);
            }
            // On ACTION_DOWN both offsets are zero, so asin(0/0) is NaN, the angle rounds to 0, no
            // branch matches, and the event reaches super.
            float moveX = ev.getX();
            float moveY = ev.getY();
            float endX = Math.abs(moveX - downX);
            float endY = Math.abs(moveY - downY);
            // For example, a drag of 30 px across and 10 px down gives asin(10/31.6), or 18
            // degrees, so it is consumed as a horizontal move.
            double distance = Math.sqrt(endX * endX + endY * endY);
            double an = Math.asin(endY / distance);
            int angle = Math.round((float) ((an / Math.PI) * 180));
            if (moveY < downY && angle > 45) {
                Log.d(tag, "angle:" + angle + ", direction:up");
            } else if (moveY > downY && angle > 45) {
                Log.d(tag, "angle:" + angle + ", direction:down");
            } else if (moveX < downX && angle <= 45) {
                Log.d(tag, "angle:" + angle + ", direction:left");
                return true;
            } else if (moveX > downX && angle <= 45) {
                Log.d(tag, "angle:" + angle + ", direction:right");
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


}
