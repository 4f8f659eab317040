/*
 * A ViewPager that pages by swipe only after setNoScroll(true); with the default false, both touch
 * handlers return false. Its canScroll walks the visible children under the touch point, so a
 * horizontally scrollable child keeps the drag instead of the pager.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class PlayerNoScrollViewPager extends ViewPager {

    /**
     * true passes touches to the ViewPager handling; false, the default, makes both handlers
     * refuse them.
     */
    private boolean noScroll = false;

    public PlayerNoScrollViewPager(Context context) {
        super(context);
    }

    public PlayerNoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll) {
                return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
                return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Views that are not VISIBLE report false, so hidden children never keep the drag.
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup)v;
                final int scrollX = v.getScrollX();
                final int scrollY = v.getScrollY();
                final int count = group.getChildCount();
                // Children are checked last to first, so the topmost drawn child is tested first.
                // The point is moved into child coordinates: x 50 with scrollX 0 and child left 30
                // gives 20.
                for (int i = count - 1; i >= 0; i--) {
                    final View child = group.getChildAt(i);
                    if (x + scrollX >= child.getLeft() && x + scrollX < child.getRight()
                            && y + scrollY >= child.getTop() && y + scrollY < child.getBottom()
                            && canScroll(child, true, dx, x + scrollX - child.getLeft(),
                            y + scrollY - child.getTop())) {
                        return true;
                    }
                }
            }
            // ViewPager makes the first call with checkV false and the recursion passes true, so
            // the pager itself is not asked. A child counts when it can scroll against the drag,
            // hence -dx.
            return checkV && (ViewCompat.canScrollHorizontally(v, -dx));
        }
        return false;
    }
}
