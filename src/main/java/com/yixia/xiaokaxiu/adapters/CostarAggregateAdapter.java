/*
 * A BaseQuickAdapter whose rows are VideoListCostarAggregateItemView instances built in code, not
 * views inflated from the layout given to super. convert casts each item to CostarAggregateModel,
 * and bindItem passes the item view the model's video list, the row's layout position, a fixed
 * source string and the model with its holder.
 */
package com.yixia.xiaokaxiu.adapters;

import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.CostarAggregateModel;
import com.yixia.xiaokaxiu.view.videoListItem.VideoListCostarAggregateItemView;

import java.util.List;

import unnamed.LoadMoreFooter;

public class CostarAggregateAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (CostarAggregateModel) item);
    }

    public CostarAggregateAdapter(@Nullable List data) {
        super(R.layout.item_costar_aggregate_layout, data);
        setLoadMoreView(new LoadMoreFooter());
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row, whatever its type, gets this custom view.
        VideoListCostarAggregateItemView itemView = new VideoListCostarAggregateItemView(mContext);

        return new BaseViewHolder(itemView);
    }

    protected void bindItem(BaseViewHolder holder, CostarAggregateModel model) {
        // A null holder or model skips binding, leaving the row showing its previous content.
        if (holder == null || model == null) {
            return;
        }
        VideoListCostarAggregateItemView view = (VideoListCostarAggregateItemView) holder.itemView;
        view.setVideoList(model.getLists());
        view.setPosition(holder.getLayoutPosition());
        view.setFrom("VIDEO_LIST_COSTAR_AGGREGATE");
        view.setModel(model, holder);
    }

}
