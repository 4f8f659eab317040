/*
 * Takes a gesture away from its children once the finger has moved more vertically than
 * horizontally since the press. The layout then routes its own touch events to an optional
 * AheadTouchListener instead of the default handling. The raw Y of the press is exposed as
 * downRawY.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

public class SharePopLayout extends AbsoluteLayout {
    public SharePopLayout(Context context) {
        super(context);
    }

    public SharePopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SharePopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Raw screen Y of the last ACTION_DOWN. It is public so that a listener can measure vertical
     * drag from it.
     */
    public int downRawY = 0;
    private int downX;
    private int downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int currX = (int) ev.getRawX();
        int currY = (int) ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawY = (int) ev.getRawY();
                downX = currX;
                downY = currY;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = currX - downX;
                int deltaY = currY - downY;
                // Compares the total movement since the press, not the movement per event. For
                // example, going from (100,100) to (110,140) gives vertical 40 against horizontal
                // 10, so the gesture is taken and later events reach onTouchEvent.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    return true;
                } else {
                    return super.onInterceptTouchEvent(ev);
                }
            default:
                return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a listener is set, its return value replaces the default handling completely.
        if (aheadTouchListener != null) {
            return aheadTouchListener.onTouch(event);
        }
        return super.onTouchEvent(event);
    }

    public interface AheadTouchListener {
        boolean onTouch(MotionEvent event);
    }

    private AheadTouchListener aheadTouchListener;

    public void setAheadOnTouchEvent(AheadTouchListener aheadTouchListener) {
        this.aheadTouchListener = aheadTouchListener;
    }
}
