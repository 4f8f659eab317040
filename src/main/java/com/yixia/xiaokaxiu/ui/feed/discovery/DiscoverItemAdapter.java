/*
 * Shows the videos of one RecommendBean as cover thumbnails. When the list is long enough, it adds
 * one extra trailing cell that links to the topic itself. setRecommend must be called before any
 * binding or clicking, because both read the stored recommend for its topic. Cover clicks go to
 * this adapter's onClick, which opens video detail with the whole item list and the tapped index.
 * The trailing cell's click is handled inside MoreViewHolder, using the TopicBean placed in its
 * tag during binding.
 */
package com.yixia.xiaokaxiu.ui.feed.discovery;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.base.BaseRecyclerAdapter;
import com.yixia.xiaokaxiu.mvp.bean.RecommendBean;
import com.yixia.xiaokaxiu.mvp.bean.TopicBean;
import com.yixia.xiaokaxiu.mvp.bean.VideoBean;
import com.yixia.xiaokaxiu.util.Navigator;

import tv.yixia.component.third.image.ImageLoader;

public class DiscoverItemAdapter extends BaseRecyclerAdapter<VideoBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Two distinct view-type codes: getItemViewType returns one of them, and bindItem and
     * createItemViewHolder branch on them.
     */
    private static final int VIEWTYPE_TOPIC = 0x0100;
    private static final int VIEWTYPE_MORE = VIEWTYPE_TOPIC + 1;

    /**
     * Set by setRecommend; onClick and the trailing cell both read its topic, so it must be
     * non-null before either runs.
     */
    private RecommendBean recommend;

    public DiscoverItemAdapter(Context context) {
        super(context);
    }

    public void setRecommend(RecommendBean recommend) {
        this.recommend = recommend;
        // The recommend's videos become the adapter's item list, replacing any earlier ones.
        replaceItems(recommend.getVideos());
    }

    // A trailing "more" item is appended once there are at least five videos
    private boolean shouldShowMoreItem() {
        return getItems().size() >= 5;
    }

    @Override
    public int getItemCount() {
        // The base count is the video count; with five videos this returns 6, the last index being
        // the trailing cell.
        int itemCount = super.getItemCount();
        if (shouldShowMoreItem()) {
            return itemCount + 1;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the final position becomes the trailing cell: with 5 videos, position 5 (count 6
        // minus 1) is MORE and positions 0 to 4 are TOPIC.
        if (shouldShowMoreItem() && position == getItemCount() - 1) {
            return VIEWTYPE_MORE;
        }
        return VIEWTYPE_TOPIC;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, int itemViewType) {

        VideoBean item = getItemAt(position);
        if (itemViewType == VIEWTYPE_TOPIC) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The video is stored as the view's tag so onClick can tell which item was tapped.
            viewHolder.mCoverImageView.setTag(item);
            ImageLoader
                    .getInstance()
                    .displayImage(context,
                            viewHolder.mCoverImageView, item
                                    .getCover(),
                            R.drawable.default_video_img_vertical);
        } else if (itemViewType == VIEWTYPE_MORE) {
            MoreViewHolder viewHolder = (MoreViewHolder) holder;
            // The trailing cell carries the topic in its tag, which MoreViewHolder.onClick casts
            // back to TopicBean.
            viewHolder.itemView.setTag(recommend.getTopic());
        }

    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a video respond; cover views get that tag in bindItem.
        if (v.getTag() instanceof VideoBean) {
            VideoBean videoBean = (VideoBean) v.getTag();
            Bundle extras = new Bundle();
            extras.putInt("_PageNo", 1);
            // The play index comes from an equality search in the list, so a video no longer
            // present yields -1.
            extras.putInt("_PlayIndex", items.indexOf(videoBean));
            TopicBean topic = recommend.getTopic();
            extras.putString("_TopicId", topic == null ? null : topic.getId());
            extras.putParcelable("_TopicBean", topic);
            extras.putInt("_PageSize", items.size());
            Navigator.startVideoDetailFromList(v.getContext(), 8, items, extras);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_TOPIC) {
            DiscoverItemAdapter.ViewHolder videoHolder = new DiscoverItemAdapter.ViewHolder(inflater.inflate(R.layout.item_discover_topics_layout, parent, false));
            // One listener, this adapter, serves every cover view; the tag set at bind time tells
            // them apart.
            videoHolder.mCoverImageView.setOnClickListener(this);
            return videoHolder;
        } else if (viewType == VIEWTYPE_MORE) {
            MoreViewHolder moreViewHolder = new MoreViewHolder(inflater.inflate(R.layout.item_discover_more_layout, parent, false));
            return moreViewHolder;
        }
        return null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.id_covert_imageView)
        ImageView mCoverImageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.id_item_view)
        public void onClick(View v) {
            TopicBean topicBean = (TopicBean) v.getTag();
            if (topicBean == null) return;
            Navigator.startTopicDetail(v.getContext(), topicBean.getId(), topicBean);
        }
    }
}
