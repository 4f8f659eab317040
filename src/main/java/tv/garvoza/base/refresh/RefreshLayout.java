/*
 * Frame layout that takes nested scrolls from its RecyclerView child and shifts the list, a header
 * view and a footer view together by one signed offset, giving pull-down refresh and pull-up
 * load-more. While dragging, onNestedScroll moves content by half the unconsumed scroll, capped at
 * the header or footer height. onNestedPreScroll moves it back toward zero first. When the gesture
 * ends, onStopNestedScroll either triggers the header or footer and calls the listener, or
 * animates the offset back to zero. setRefreshing and setLoading end or start the same states from
 * code.
 */
package tv.garvoza.base.refresh;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RefreshLayout extends FrameLayout implements NestedScrollingParent {

    // Pull to Refresh
    private RecyclerView recyclerView;
    private RefreshView headerView;
    private RefreshView footerView;
    /**
     * Set by onStopNestedScroll or setRefreshing; while refreshing or loading is true,
     * onStopNestedScroll neither triggers nor springs back.
     */
    private boolean refreshing;
    private boolean loading;
    private boolean canRefresh;
    private boolean canLoad;
    /**
     * Signed shift of the content, negative when pulled down to show the header and positive when
     * pushed up to show the footer; the list sits at y = -offset.
     */
    private int offset;
    private RefreshListener listener;

    public RefreshLayout(Context context) {
        super(context);
        init();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Refresh starts enabled and load-more disabled until setCanLoad(true).
        canRefresh = true;
        canLoad = false;
    }

    public void setHeaderView(RefreshView headerView) {
        this.headerView = headerView;
        headerView.setY(-headerView.getHeight());
        addView(headerView);
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        // Ending a refresh moves by -offset, bringing the offset back to zero. Starting one moves
        // by -headerHeight, so from offset 0 the header ends fully shown.
        if (this.refreshing) {
            moveContent(-offset, true);
        } else {
            moveContent(-headerView.getHeight(), true);
            if (headerView != null) {
                headerView.onTrigger();
            }
            if (listener != null) {
                listener.onRefresh();
            }
        }
        this.refreshing = refreshing;
    }

    public void setFooterView(RefreshView footerView) {
        this.footerView = footerView;
        addView(footerView);
    }

    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        if (this.loading) {
            moveContent(-offset, true);
        } else {
            moveContent(footerView.getHeight(), true);
        }
        this.loading = loading;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                // The last RecyclerView child found is the one moved; header and footer are then
                // repositioned for the current offset, since their height may have been 0 when
                // they were added.
                recyclerView = (RecyclerView) child;
            }
        }
        if (headerView != null) {
            headerView.setY(-headerView.getHeight() - offset);
        }
        if (footerView != null) {
            footerView.setY(getHeight() - offset);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return true;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
    }

    @Override
    public void onStopNestedScroll(View target) {
        if (offset == 0 || refreshing || loading) {
            return;
        }

        if (offset < 0) {
            // Triggers when the header is within 10 px of fully shown, e.g. height 100 and offset
            // -95 leaves 5. The footer, below, must be pulled exactly its full height.
            if (headerView.getHeight() + offset < 10) {
                headerView.onTrigger();
                if (listener != null) {
                    refreshing = true;
                    listener.onRefresh();
                }
            } else {
                moveContent(-offset, true);
            }
        }

        if (offset > 0) {
            if (footerView.getHeight() - offset == 0) {
                footerView.onTrigger();
                if (listener != null) {
                    loading = true;
                    listener.onLoadMore();
                }
            } else {
                moveContent(-offset, true);
            }
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // can refresh & pull down
        int height = headerView.getHeight() + offset;
        if (canRefresh && dyUnconsumed < 0 && height > 0) {
            // Halving damps the pull. With header 100, offset -90 and dyUnconsumed -30, step is
            // -15, which would overshoot, so it is clamped to -10 and offset stops at -100.
            int step = dyUnconsumed / 2;
            if (height + step <= 0) {
                step = -height;
            }
            moveContent(step, false);
            return;
        }

        // can load & pull up
        height = footerView.getHeight() - offset;
        if (canLoad && dyUnconsumed > 0 && height > 0) {
            int step = dyUnconsumed / 2;
            if (height - step <= 0) {
                step = height;
            }
            moveContent(step, false);
            return;
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // While content is shifted, scroll in the opposite direction is consumed here first to
        // move it back without passing zero. With offset -40, dy 25 consumes 25 and gives -15; dy
        // 60 consumes only 40 and gives 0.
        if (dy > 0 && offset <= 0) {
            consumed[1] = offset + dy < 0 ? dy : -offset;
            moveContent(consumed[1], false);
        }

        if (dy < 0 && offset >= 0) {
            consumed[1] = offset + dy <= 0 ? -offset : dy;
            moveContent(consumed[1], false);
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Flings are swallowed while the content is shifted, so they cannot scroll the list under
        // a visible header or footer.
        return offset != 0;
    }

    private void moveContent(int step, boolean withAnimation) {

        offset += step;

        // 移动列表
        if (withAnimation) {
            // 回弹的时候，用动画移动
            animateY(recyclerView, -offset);
            animateY(headerView, -headerView.getHeight() - offset);
            animateY(footerView, getHeight() - offset);
        } else {
            // 拖动的时候，直接动自己
            recyclerView.setY(-offset);
            headerView.setY(-headerView.getHeight() - offset);
            footerView.setY(getHeight() - offset);
        }

        // 修改头尾
        headerView.onOffsetChanged(-offset);
        footerView.onOffsetChanged(offset);

        // 复位
        if (offset == 0) {
            headerView.onReset();
            footerView.onReset();
        }
    }

    private void animateY(View view, int y) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", y);
        animator.setDuration(350).start();
    }

    public interface RefreshListener {
        void onRefresh();
        void onLoadMore();
    }

    public interface RefreshViewCallback {
        void onTrigger();
        void onOffsetChanged(int offset);
        void onReset();
    }
}
