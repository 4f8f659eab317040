/*
 * Grid adapter for VideoModel items. BaseQuickAdapter inflates item_creative_joke_video,
 * createBaseViewHolder wraps each row in the inner ViewHolder that caches its views, and convert
 * casts each item and passes it to bindItem. Binding reports a show statistic, loads the avatar
 * and cover images, fills the author, description and shortened like count, toggles the hot badge,
 * and sets a click handler. That handler gives the whole list to MusicPlayer with the clicked item
 * and opens the player activity by class name.
 */
package com.yixia.xiaokaxiu.found.creativejoke;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.foundactivitymodule.R;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.text.DecimalFormat;
import java.util.List;

import unnamed.EventStatistics;
import unnamed.MusicPlayer;

public class CreativeJokeAdapter extends BaseQuickAdapter {

    private Context context;

    public CreativeJokeAdapter(Context context, List<VideoModel> data) {
        super(R.layout.item_creative_joke_video, data);
        this.context = context;
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Returning the inner ViewHolder makes the cast in convert valid.
        return new ViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindItem((ViewHolder) baseViewHolder, (VideoModel) o);
    }

    protected void bindItem(ViewHolder viewHolder, final VideoModel videoModel) {
        // Reported on every bind, so a row bound again after scrolling is counted again.
        EventStatistics.reportShow(context, String.valueOf(videoModel.getVideoid()), "16");
        FrescoDataSubscriber.setImageString(viewHolder.avatarView, videoModel.getAvatar());
        FrescoDataSubscriber.setImageString(viewHolder.coverView, videoModel.getCover());
        viewHolder.authorView.setText(videoModel.getNickname());
        viewHolder.videoDescView.setText(videoModel.getShort_desc());
        viewHolder.likeCountView.setText(formatCount(videoModel.getPraisecount()));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mData is the list passed to the constructor. The activity keeps appending to it,
                // so the playlist holds every item loaded so far.
                MusicPlayer.getInstance().setPlayList(mData, videoModel);
                Intent intent = new Intent();
                // The target is named by a string, so a renamed player class is not caught at
                // compile time.
                intent.setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity");
                intent.putExtra("videoid", String.valueOf(videoModel.getVideoid()));
                intent.putExtra("from", "VIDEO_LIST_CREATIVE_JOKE");
                intent.putExtra("videomode", videoModel);
                intent.putExtra("source_tab", "16");
                context.startActivity(intent);
                EventStatistics.reportClick(context, String.valueOf(videoModel.getVideoid()), "16");
            }
        });

        // Both branches set visibility because recycled holders keep whatever state the previous
        // item left.
        if (videoModel.getIs_superfire() == 1) {
            viewHolder.hotIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.hotIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Below 1000 the count is shown as is. From 1000 to 9999 it is shown in thousands with one
     * decimal and a "k" suffix, so 1234 becomes "1.2k" and 9999 rounds to "10.0k". From 10000 up
     * it is shown in ten-thousands with "w", so 25678 becomes "2.6w". Negative values take the
     * first branch unchanged.
     */
    private String formatCount(int count) {
        DecimalFormat format = new DecimalFormat("0.0");
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 10000) {
            return format.format(count / 1000.0f) + "k";
        } else {
            return format.format(count / 10000.00f) + "w";
        }
    }

    public class ViewHolder extends BaseViewHolder {

        private SimpleDraweeView avatarView;
        private SimpleDraweeView coverView;
        private TextView authorView, likeCountView, videoDescView;
        private View hotIcon;

        /**
         * Looks up each child view once per holder so binding does not search the layout again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_video_cover);
            authorView = (TextView) itemView.findViewById(R.id.tv_author);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_like_num);
            videoDescView = (TextView) itemView.findViewById(R.id.tv_video_decs);
            hotIcon = itemView.findViewById(R.id.iv_hot);
        }
    }
}
