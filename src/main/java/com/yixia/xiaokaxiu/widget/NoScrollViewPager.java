/*
 * ViewPager whose touch paging can be switched off through setCanScrollble. When it is off, both
 * touch hooks return false, so the pager neither takes touches from its pages nor pages on its own
 * touches.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止viewpager滚屏
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnabled = true;
    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The flag is read on every event, so a change takes effect from the next touch.
     */
    public void setCanScrollble(boolean scroll){
        scrollEnabled = scroll;
    }
}
