/*
 * Binds costar VideoModel items into grid cells: cover, author avatar and name, invited count and
 * music title, plus a click that opens the costar video screen. createBaseViewHolder supplies the
 * custom ViewHolder so convert can cast to it, and bindVideoItem fills it and logs a show event on
 * every bind.
 */
package com.yixia.xiaokaxiu.found.playtogether;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * Description 多人合拍 视频列表
 */
public class PlayTogetherAdapter extends BaseQuickAdapter {

    /**
     * Used for string resources, statistics and starting the costar screen, so it must be able to
     * start an activity.
     */
    private Context context;


    /**
     * The list is handed to BaseQuickAdapter, and only VideoModel items may be in it because
     * convert casts each item.
     */
    public PlayTogetherAdapter(Context context, List<VideoModel> data) {
        super(R.layout.item_play_together_video, data);
        this.context = context;
    }

    /**
     * Each cell's views are looked up once in ViewHolder instead of on every bind.
     */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindVideoItem((ViewHolder) helper, (VideoModel) item);
    }

    protected void bindVideoItem(final ViewHolder holder, final VideoModel videoModel) {
        // Runs on every bind, so a cell scrolled back into view is logged again.
        EventStatistics.logVideoShow(context, "" + videoModel.getVideoid(), "17");
        FrescoDataSubscriber.setImageUrl(holder.avatarView, videoModel.getAvatar());
        FrescoDataSubscriber.setImageUrl(holder.coverView, videoModel.getCover());
        holder.nicknameView.setText(videoModel.getNickname());
        // The count is shortened first: 1500 becomes "1.5k", then it is placed into the
        // format_invited_num string.
        holder.invitedNumView.setText(context.getString(
                R.string.format_invited_num,
                formatInvitedCount(videoModel.getInvitednum())));
        // An empty or null music title shows the fixed label "原创音乐" instead.
        holder.musicNameView.setText(
                TextUtils.isEmpty(videoModel.getMusictitle())
                        ? "原创音乐"
                        : videoModel.getMusictitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video id is turned into a string, for example 123 becomes "123", and sent
                // under the "videoid" extra, and the click is logged after the screen starts.
                String videoId = String.valueOf(videoModel.getVideoid());
                //调到合拍界面
                Intent intent = new Intent().setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.costar.CostarVideoActivity");
                Bundle bundle = new Bundle();
                intent.putExtra("videoid", videoId);
                intent.putExtras(bundle);
                context.startActivity(intent);
                EventStatistics.logVideoClick(context, "" + videoModel.getVideoid(), "17");
            }
        });
    }

    /**
     * 格式化接受令数
     */
    private String formatInvitedCount(int count) {
        // Keeps one decimal, so 1.2345 becomes "1.2".
        DecimalFormat df = new DecimalFormat("0.0");

        // Below 1000 the number is shown as is, for example 999 gives "999".
        if (count < 1000) {
            return String.valueOf(count);
        } else if (count < 10000) {
            // Thousands: 1500/1000 = 1.5 gives "1.5k", while 9999/1000 = 9.999 rounds to "10.0k".
            return df.format((float) count / 1000) + "k";
        } else {
            // Ten-thousands: 12345/10000 = 1.2345 gives "1.2w".
            return df.format((float) count / 10000) + "w";
        }
    }


    /**
     * Holds direct references to the five views that bindVideoItem writes into.
     */
    public class ViewHolder extends BaseViewHolder {

        private TextView musicNameView;

        private SimpleDraweeView coverView;

        private TextView nicknameView;

        private TextView invitedNumView;

        private SimpleDraweeView avatarView;

        /**
         * The IDs must exist in item_play_together_video, or the fields stay null and binding
         * fails.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.sdv_avatar);
            coverView = itemView.findViewById(R.id.sdv_video_cover);
            nicknameView = itemView.findViewById(R.id.tv_author);
            invitedNumView = itemView.findViewById(R.id.tv_invited_num);
            musicNameView = itemView.findViewById(R.id.tv_music_name);
        }
    }

}
