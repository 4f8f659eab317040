/*
 * A ViewPager whose swipe paging can be switched off. While scrollLocked is true, touch handling
 * and interception both report false, so drags neither move pages nor are taken from child views.
 * Page changes made from code still go through.
 */
package com.zalvovel.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁用滑动的ViewPager
 */
public class CustomViewPager extends ViewPager {
    private boolean scrollLocked = false;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Passing true locks swiping; passing false restores normal ViewPager behaviour.
     */
    public void setScroll(boolean scroll) {
        this.scrollLocked = scroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.scrollLocked) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Declining to intercept leaves the whole gesture to the child views.
        if (this.scrollLocked) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
