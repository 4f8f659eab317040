/*
 * Lets paging be frozen with setScrollable, and lets a shared string flag stop the pager from
 * intercepting, so child views keep horizontal drags.
 */
package com.yixia.xiaokaxiu.view.ViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.lhz.LazyViewPager;

import unnamed.ShareTextBuilder;

public class YXLazyFullScreenViewPager extends LazyViewPager {

    private boolean scrollable = true;

    public YXLazyFullScreenViewPager(Context context) {
        super(context);
    }

    public YXLazyFullScreenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While frozen, every touch is claimed here and then swallowed by onTouchEvent, so neither
        // children nor paging react.
        if (!scrollable) {
            return true;
        }
        // Checked after the frozen case, so freezing still wins; "1" means the pager never takes
        // gestures from its children.
        if(ShareTextBuilder.pagerInterceptDisabled.equals("1")){
            return false;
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
