/*
 * Wraps another RecyclerView adapter and adds one footer row after its items while load-more is
 * enabled and the wrapped list is not empty. Data-change events from the wrapped adapter are
 * passed on with the same positions, and they also clear the loading flag of the shared
 * LoadMoreScrollListener. Attaching to a RecyclerView installs that listener, which calls the
 * OnLoadMoreListener when scrolling stops with the last row on screen. The footer is marked by the
 * reserved view type Integer.MAX_VALUE, and grid and staggered layouts are told to stretch it
 * across every column.
 */
package com.yixia.xiaokaxiu.widget.loadmore;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.widget.RecyclerViewFooterView;

/**
 * 列表加载更多
 *
 */

public class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView recyclerView;
    /**
     * Footer view: it is replaced by a newly inflated layout each time a footer holder is created,
     * or set to a RecyclerViewFooterView on attach while it is still null.
     */
    private View footerView;
    /**
     * Shared with the data observer, so the loading flag lives in one place: scrolling sets it and
     * data changes reset it.
     */
    private LoadMoreScrollListener scrollListener;

    /**
     * 被包裹的实际展示子项数据的Adapter
     */
    private RecyclerView.Adapter wrappedAdapter;

    /**
     * 加载更多是否可用
     */
    private boolean loadMoreEnabled = true;

    /**
     * Set when a detach unregisters the data observer, so the next attach registers it again.
     */
    private boolean observerDetached;

    /**
     * 实际数据变动监听器
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Any change in the wrapped data means the pending load has returned, so the flag is
            // cleared and the next idle scroll at the bottom may trigger again.
            scrollListener.setLoading(false);
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            scrollListener.setLoading(false);
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            scrollListener.setLoading(false);
            // Positions pass through unchanged because wrapped items take positions 0..n-1 and the
            // footer comes after them. For example, 5 rows inserted at 10 in the wrapped adapter
            // are also rows 10-14 here. Rows inserted into an empty list bring the footer with them.
            notifyItemRangeInserted(positionStart,
                    isLoadMoreVisible() && wrappedAdapter.getItemCount() == itemCount ? itemCount + 1 : itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            scrollListener.setLoading(false);
            // Removing the last rows takes the footer after them away too.
            notifyItemRangeRemoved(positionStart,
                    loadMoreEnabled && itemCount > 0 && wrappedAdapter.getItemCount() == 0 ? itemCount + 1 : itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is reported as a full change, which also clears the loading flag.
            onChanged();
        }
    };

    /**
     * 结束加载更多(数据加载完成,异常情况下需要结束加载更多状态,具体可通过ItemView刷新状态视情况而定)
     */
    public void finishLoading() {
        // Needed when a load fails or adds nothing. In that case no data event arrives to clear
        // the flag, so no further load would start.
        scrollListener.setLoading(false);
    }

    /**
     * 构造函数
     *
     * @param wrapped    被包裹的实际展示子项数据的Adapter
     * @param footerView 底部加载更多子项视图
     */
    public LoadMoreAdapter(RecyclerView.Adapter wrapped, View footerView) {
        this.footerView = footerView;
        // Created before setWrappedAdapter registers the observer, because every observer callback
        // uses scrollListener.
        scrollListener = new LoadMoreScrollListener();
        setWrappedAdapter(wrapped);
    }

    /**
     * 构造函数
     *
     * @param wrapped 被包裹的实际展示子项数据的Adapter
     */
    public LoadMoreAdapter(RecyclerView.Adapter wrapped) {
        this(wrapped, null);
    }

    /**
     * 设置是否启用加载更多
     *
     * @param loadMoreEnabled True 启用加载更多,否则不响应该事件
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        boolean wasVisible = isLoadMoreVisible();
        this.loadMoreEnabled = loadMoreEnabled;
        // The footer row comes or goes after the wrapped items, so the list is told of it.
        if (wasVisible && !isLoadMoreVisible()) {
            notifyItemRemoved(wrappedAdapter.getItemCount());
        } else if (!wasVisible && isLoadMoreVisible()) {
            notifyItemInserted(wrappedAdapter.getItemCount());
        }
    }

    /**
     * 设置加载更多回调
     *
     * @param listener 回调对象
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        scrollListener.setLoadMoreListener(listener);
    }

    /**
     * 设置被包裹的Adapter
     *
     * @param wrapped 被包裹的Adapter
     */
    private void setWrappedAdapter(RecyclerView.Adapter wrapped) {
        if (wrapped == null) {
            // Failing during construction lets every other method use wrappedAdapter without a
            // null check.
            throw new NullPointerException("adapter can not be null!");
        }
        wrappedAdapter = wrapped;
        wrappedAdapter.registerAdapterDataObserver(dataObserver);
    }


    @Override
    public int getItemCount() {
        int itemCount = wrappedAdapter.getItemCount();
        // With 10 wrapped items and the footer visible, the count is 11 and position 10 is the
        // footer. With 0 wrapped items the count stays 0.
        return isLoadMoreVisible() ? itemCount + 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (isLoadMoreVisible() && position == getItemCount() - 1) {
            // Integer.MAX_VALUE is reserved for the footer, so the wrapped adapter must not use it
            // as one of its own view types.
            return Integer.MAX_VALUE;
        }
        return wrappedAdapter.getItemViewType(position);
    }

    private boolean isLoadMoreVisible() {
        // An empty wrapped list hides the footer, so an empty list shows no loading row.
        return loadMoreEnabled && wrappedAdapter.getItemCount() > 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Integer.MAX_VALUE) {
            // Inflates a new footer layout for each footer holder and stores it in footerView,
            // replacing any view passed to the constructor.
            footerView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.widget_load_more_item_view, parent, false);
            return new FooterViewHolder(footerView);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer needs no binding. Every other position goes to the wrapped adapter unchanged.
        if (getItemViewType(position) != Integer.MAX_VALUE) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Registering the listener here links load-more triggers to the list this adapter is
        // attached to.
        this.recyclerView.addOnScrollListener(scrollListener);
        if (observerDetached) {
            wrappedAdapter.registerAdapterDataObserver(dataObserver);
            observerDetached = false;
        }
        wrappedAdapter.onAttachedToRecyclerView(recyclerView);

        if (footerView == null) {
            footerView = new RecyclerViewFooterView(recyclerView.getContext());
        }

        // The layout manager must already be set on the RecyclerView when the adapter attaches.
        // Otherwise the span lookup is not wrapped.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager mgr = (GridLayoutManager) lm;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = mgr.getSpanSizeLookup();
            GridLayoutManager.SpanSizeLookup sizeLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == Integer.MAX_VALUE) {
                        //加载更多子项独占一整行,宽度占满所有列
                        return mgr.getSpanCount();
                    }
                    // Other rows keep the span size from the lookup installed before, or 1 if
                    // there was none. For example, with 3 columns the footer gets 3 and each
                    // normal row gets 1.
                    return spanSizeLookup != null ? spanSizeLookup.getSpanSize(position) : 1;
                }
            };
            mgr.setSpanSizeLookup(sizeLookup);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        wrappedAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (getItemViewType(position) == Integer.MAX_VALUE) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // StaggeredGridLayoutManager has no span lookup, so the footer is stretched across all
            // spans through its layout params when it is attached to the window.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) lp;
                params.setFullSpan(true);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
        // Undoes what onAttachedToRecyclerView and setWrappedAdapter set up: until the next attach,
        // wrapped changes are no longer passed on and scrolling no longer triggers loads.
        wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        observerDetached = true;
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
