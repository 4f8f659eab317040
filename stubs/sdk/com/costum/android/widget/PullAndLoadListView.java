// Stand-in for android-pulltorefresh-and-loadmore (com.costum.android.widget.PullAndLoadListView): a refreshable ListView that asks for the next page when its last row shows, until the footer is removed.
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class PullAndLoadListView extends PullToRefreshListView {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadingMore;
    private boolean footerRemoved;

    public PullAndLoadListView(Context context) {
        super(context);
        init();
    }

    public PullAndLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PullAndLoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (loadingMore || footerRemoved || isRefreshing() || onLoadMoreListener == null) {
            return;
        }
        loadingMore = true;
        onLoadMoreListener.onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        footerRemoved = false;
    }

    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    /** No more pages: the list stops asking for them. */
    public void removeFooter() {
        footerRemoved = true;
    }
}
