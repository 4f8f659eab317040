/*
 * A pull-to-refresh frame that builds and installs its own header with fixed settings in every
 * constructor. It then calls disableWhenHorizontalMove(true), which turns on its own per-gesture
 * routing of touch events.
 * In that mode ACTION_DOWN starts a gesture and records its start point. The first move beyond
 * touch slop locks the gesture as horizontal or vertical, and UP or CANCEL clears the lock.
 * Horizontal gestures go to dispatchTouchEventSupper(event); vertical ones go to the parent's
 * normal dispatch.
 */
package com.lu.cif.esar.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PullToRefreshFrameLayout extends PtrFrameLayout {
    private float downY;
    private float downX;
    private boolean intercepting;

    private int touchSlop;

    private boolean pullDisabled;

    /**
     * Once true, later ACTION_MOVE events keep the routing chosen earlier in the same gesture.
     */
    private boolean directionLocked;

    private PullToRefreshHeader header;

    public PullToRefreshFrameLayout(Context context) {
        super(context);
        initialize();
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        header = new PullToRefreshHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
        // Library settings: resistance 3 slows header travel against finger travel, refresh
        // triggers at a full header height, and the header closes in 200 ms. Refresh fires on
        // release rather than during the pull, and the header stays visible while refreshing.
        setResistance(3f);
        setRatioOfHeaderHeightToRefresh(1.0f);
        setDurationToClose(200);
        setDurationToCloseHeader(200);
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);


        // Runs last, after the header is installed, so the view starts in the routing mode handled
        // by dispatchTouchEvent.
        disableWhenHorizontalMove(true);
    }

    @Override
    public void disableWhenHorizontalMove(boolean disable) {
        super.disableWhenHorizontalMove(disable);

        pullDisabled = disable;
        if (!pullDisabled) return;

        // touchSlop is read only when the flag is set, since only that routing mode uses it.
        touchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (! pullDisabled)
            return super.dispatchTouchEvent(event);

        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                //记录按下时的坐标
                downY = event.getY();
                downX = event.getX();
                //初始设置不拦截
                intercepting = false;
                directionLocked = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                directionLocked = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (directionLocked) break;

                // Set before the direction is known, so moves that have not yet passed the slop
                // are routed to dispatchTouchEventSupper(event).
                intercepting = true;

                final float y = event.getY();
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(y - downY);
                // Example with a touchSlop of 16 and a down point of (100,200): moving to
                // (130,210) gives dx 30 and dy 10, so the gesture locks horizontal. Moving to
                // (105,240) gives dx 5 and dy 40, so it locks vertical and uses the parent's
                // dispatch.
                if (dx == dy) {
                    // equal offsets: the direction is not decided yet
                }
                else if (dx > touchSlop && dx > dy) {
                    // horizontal move: bypass the pull handling for this gesture
                    intercepting = true;

                    directionLocked = true;
                }
                else if (dy > touchSlop) {
                    intercepting = false;

                    directionLocked = true;
                }

                break;
        }

        // Routed events skip super.dispatchTouchEvent entirely; the result of
        // dispatchTouchEventSupper(event) is returned instead.
        if (intercepting)
            return dispatchTouchEventSupper(event);

        return super.dispatchTouchEvent(event);
    }

    public void autoRefresh() {
        // Callers use it both to start the first load and, after a page loads or fails, to end the
        // running refresh: a running refresh completes, an idle frame starts one.
        if (isRefreshing()) refreshComplete(); else super.autoRefresh();
    }

    public PullToRefreshHeader getHeader() {
        return header;
    }

}
