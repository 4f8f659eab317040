/*
 * A ViewPager that pages by swipe only under two conditions: setNoScroll(true) has been called and
 * the shared swipeFlag in ShareTextBuilder is not "0". Otherwise both touch handlers return false
 * and the pager ignores touches. canScroll hit-tests the visible children so that a horizontally
 * scrollable child under the finger keeps the drag.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ShareTextBuilder;

public class RecommendFullScreenInViewPager extends ViewPager {

    private boolean noScroll = false;

    public RecommendFullScreenInViewPager(Context context) {
        super(context);
    }

    public RecommendFullScreenInViewPager(Context context, AttributeSet attrs) {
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
        // The static swipeFlag is read on every event, so a change takes effect from the next
        // touch. "0" blocks paging even when noScroll is true.
        if (noScroll) {
            //不能滑
            if (ShareTextBuilder.swipeFlag.equals("0")) {
                return false;
            } else {
                return super.onTouchEvent(ev);
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            if (ShareTextBuilder.swipeFlag.equals("0")) {
                return false;
            } else {
                return super.onInterceptTouchEvent(ev);
            }
        }
        return false;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Views that are not VISIBLE report false, so hidden children cannot keep the drag away
        // from the pager.
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) v;
                final int scrollX = v.getScrollX();
                final int scrollY = v.getScrollY();
                final int count = group.getChildCount();
                // Walks from the topmost child down and shifts the point into child coordinates: y
                // 120 with scrollY 40 and child top 100 gives 60.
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
            // Recursive calls pass checkV true, so a child counts when it can scroll horizontally
            // against the drag direction -dx.
            return checkV && (ViewCompat.canScrollHorizontally(v, -dx));
        }
        return false;
    }
}
