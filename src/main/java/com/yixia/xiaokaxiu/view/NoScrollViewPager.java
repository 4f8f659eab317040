/*
 * A ViewPager whose swipe paging can be switched off. With scrollable false, both touch handlers
 * return false, so the pager neither intercepts nor consumes touches and they reach its children.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    /**
     * Defaults to true, so paging works until setCanScrollble(false) is called.
     */
    private boolean scrollable = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!scrollable) {
            return false;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }

    public void setCanScrollble(boolean enable) {
        this.scrollable = enable;
    }
}
