/*
 * An abstract RecyclerView adapter that puts an optional header view at position 0 and optional
 * loading or no-more footers after the data rows. getItemCount adds one row per enabled extra,
 * getItemViewType maps positions to ITEM_TYPE ordinals, onCreateViewHolder builds header and
 * footer holders itself and asks the subclass only for data rows, and binding the loading footer
 * calls loadMoreListener. Subclasses drive it by setting the protected fields directly.
 */
package com.yixia.xiaokaxiu.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.commonlib.R;

import java.util.List;

import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener;

/**
 * <pre>
 *     desc   : RecyclerView通用适配器
 * </pre>
 */
public abstract class ValviVioBaseAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<M> dataList;
    protected View headerView;
    protected boolean showFooter;
    protected boolean showNoMore;
    protected OnLoadMoreListener loadMoreListener;

    public int getDataCount() {
        // dataList must be set before the RecyclerView asks for counts or types.
        return dataList.size();
    }

    /**
     * e.g. 10 data rows with a header and showFooter set gives 10 + 1 + 1 = 12.
     */
    @Override
    public int getItemCount() {
        //添加头部表示itemcount+1
        int itemCount = getDataCount() + (headerView == null ? 0 : 1);
        if (showFooter) {
            itemCount = itemCount + 1;
        }
        if (showNoMore) {
            itemCount = itemCount + 1;
        }
        return itemCount;
    }

    /**
     * 创建ViewHolder
     */
    public abstract VH createItemViewHolder(ViewGroup parent);

    /**
     * 绑定ViewHolder
     */
    public abstract void bindItemViewHolder(VH holder, int position);

    /**
     * 用于Loading
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 添加头部
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 只能设置适配条目的类型,其他确定为三种
     */
    public enum ITEM_TYPE {
        //分别为头部，条目，加载中，没有更多
        ITEM_TYPE_HEADER, ITEM_TYPE_ITEM, ITEM_TYPE_FOOT, ITEM_TYPE_NO_MORE
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE.ITEM_TYPE_HEADER.ordinal()) {
            // The same headerView instance is handed to the holder, so it must not already have a
            // parent.
            return new HeaderViewHolder(headerView);
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_FOOT.ordinal()) {
            // Footer layouts come from the commonlib resources and are inflated with no parent.
            return new FooterViewHolder(View.inflate(parent.getContext(), R.layout.foot_loading, null));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_NO_MORE.ordinal()) {
            return new FooterViewHolder(View.inflate(parent.getContext(), R.layout.foot_no_more, null));
        } else {
            return createItemViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_FOOT.ordinal()) {
            if (loadMoreListener != null) {
                // Loading more is requested each time the footer row is bound, that is, whenever
                // it scrolls into view.
                loadMoreListener.onLoadMore();
            }
        } else if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_NO_MORE.ordinal()) {

        } else {
            if (getItemViewType(position) == ITEM_TYPE.ITEM_TYPE_ITEM.ordinal()) {
                // position is the adapter position, so with a header the first data row arrives as
                // 1 and subclasses must subtract one to index dataList.
                bindItemViewHolder((VH) holder, position);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        ITEM_TYPE type = ITEM_TYPE.ITEM_TYPE_ITEM;
        // With a header and 10 rows, position 11 is the slot after the data; with no header it is
        // position 10. The footer test runs first, so it wins when both flags are set.
        if (position == 0 && headerView != null) {
            type = ITEM_TYPE.ITEM_TYPE_HEADER;
        } else if (headerView != null && showFooter && (position == dataList.size() + 1) || headerView == null && showFooter && position == dataList.size()) {
            type = ITEM_TYPE.ITEM_TYPE_FOOT;
        } else if (headerView != null && showNoMore && (position == dataList.size() + 1) || headerView == null && showNoMore && position == dataList.size()) {
            type = ITEM_TYPE.ITEM_TYPE_NO_MORE;
        }
        return type.ordinal();
    }

}
