/*
 * Turns a RecyclerView into a pager: a PagerSnapHelper snaps scrolling to one item at a time, and
 * a child attach listener turns item attach and detach events into ViewPagerListener callbacks.
 * The scroll overrides record the latest delta so a detach can be reported as forward or backward.
 * Scroll state changes are forwarded as they arrive. The listener must be set before the first
 * child attaches for onPageSelected to reach it.
 */
package com.zalvovel.viewpager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ViewPagerLayoutManager extends LinearLayoutManager {

    private PagerSnapHelper snapHelper;
    private ViewPagerListener pageListener;
    // last scroll delta; its sign tells the scroll direction
    private int scrollDistance;
    private RecyclerView recyclerView;
    /**
     * Set on the first child attach and never reset, so onPageSelected fires once per manager
     * instance.
     */
    private boolean selectedNotified = false;

    private RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (pageListener != null && !selectedNotified) {
                selectedNotified = true;
                pageListener.onPageSelected(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Uses the delta from the last scroll call; the initial 0 and any non-negative delta
            // count as forward, e.g. dy = 40 reports isNext true for the page that leaves.
            if (scrollDistance >= 0) {
                if (pageListener != null) {
                    pageListener.onPageReleased(true, getPosition(view), view);
                }
            } else {
                if (pageListener != null) {
                    pageListener.onPageReleased(false, getPosition(view), view);
                }
            }

        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        this(context, orientation, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        initSnapHelper();
    }

    private void initSnapHelper() {
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // Snapping is bound here because the RecyclerView is only known once the manager is
        // attached.
        snapHelper.attachToRecyclerView(view);
        this.recyclerView = view;
        // Removing first keeps a re-attach from registering the listener twice and doubling every
        // callback.
        recyclerView.removeOnChildAttachStateChangeListener(attachStateListener);
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Children default to full width and content height.
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The delta is recorded before delegating, so detaches that super triggers while recycling
        // during this scroll see its direction.
        this.scrollDistance = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollDistance = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setPageListener(ViewPagerListener pageListener) {
        this.pageListener = pageListener;
    }

    @Nullable
    public View getSnapView() {
        // Returns the child nearest the snap position, or null when there is none.
        return snapHelper != null ?
                snapHelper.findSnapView(this) : null;
    }
}
