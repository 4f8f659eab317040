/*
 * Adds a switch to the lazy pager: after setScrollable(false) both paging and touches to its pages
 * are blocked, and true restores the library behavior.
 */
package com.yixia.xiaokaxiu.view.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.lhz.LazyViewPager;

public class YXLazyViewPager extends LazyViewPager {
    private boolean scrollable = true;

    public YXLazyViewPager(Context context) {
        super(context);
    }

    public YXLazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true takes the gesture from the children, and onTouchEvent then consumes it
        // without moving a page.
        if (!scrollable) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
