/*
 * Scroll listener that asks an OnLoadMoreListener for more data when scrolling comes to rest with
 * the last position on screen. It keeps a loading flag so that only one request runs until
 * setLoading(false) is called.
 */
package com.yixia.xiaokaxiu.widget.loadmore;

import android.support.v7.widget.RecyclerView;

/**
 * 加载更多滚动事件监听
 *
 */

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    /**
     * 正在加载更多(防止重复加载更多)
     */
    private boolean loading = false;

    /**
     * 加载更多回调监听器
     */
    private OnLoadMoreListener listener;

    /**
     * 设置正在加载更多(防止重复加载更多)
     *
     * @param loading True 正在加载更多,否则加载更多已完毕
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 设置加载更多回调监听器
     *
     * @param listener 回调监听器
     */
    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Checked only when scrolling becomes idle, not on every scroll step. canLoadMore receives
        // the layout manager's item count, which includes the footer row.
        if (listener != null && !loading && newState == RecyclerView.SCROLL_STATE_IDLE
                && listener.canLoadMore(layoutManager.getItemCount()) && isLastItemVisible(layoutManager)) {
            // Set before the callback so that another idle event during the load cannot start a
            // second request.
            loading = true;
            listener.onLoadMore();
        }
    }

    private boolean isLastItemVisible(RecyclerView.LayoutManager layoutManager) {
        // With 11 items, the last visible position must be 10.
        return LayoutManagerHelper.findLastVisiblePosition(layoutManager) == layoutManager.getItemCount() - 1;
    }
}
