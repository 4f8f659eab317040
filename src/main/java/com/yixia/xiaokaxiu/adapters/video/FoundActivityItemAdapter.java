/*
 * Binds the horizontal strip of video covers inside one collection row. Each bind logs a show
 * event and loads a 192 by 256 cover. A tap hands the strip's list to the MusicPlayer singleton as
 * a playlist and opens PlayerActivity, tagged with source tab "6".
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.videoListItem.VideoListCommonItemView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConvertUtils;
import unnamed.EventStatistics;
import unnamed.MusicPlayer;
import unnamed.StringUtil;

public class FoundActivityItemAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {
    private Context context;

    public FoundActivityItemAdapter(Context context, List<VideoModel> videoList) {
        super(R.layout.item_found_activity_cover_main, videoList);
        this.context = context;
        this.videoList = videoList;
    }

    /**
     * The playlist used on click; it is kept pointing at the same list as the displayed data.
     */
    private List<VideoModel> videoList = new ArrayList<>();

    /**
     * Replaces both the playlist and the base adapter's mData, but only with a non-empty list, so
     * a null or empty list keeps the current videos. It does not itself trigger a redraw.
     */
    public void updateVideoList(List<VideoModel> videoList) {
        if (videoList != null && videoList.size() > 0) {
            this.videoList = videoList;
            this.mData = videoList;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
        bindVideoHolder(helper, item);
    }


    protected void bindVideoHolder(BaseViewHolder viewHolder, final VideoModel model) {
        if (viewHolder == null || model == null) {
            return;
        }
        // Fires on every bind, including rebinds of recycled views, with source tab "6".
        EventStatistics.onVideoShow(context, String.valueOf(model.getVideoid()), "6");
        SimpleDraweeView viewById = (SimpleDraweeView) viewHolder.getView(R.id.cover);
        SimpleDraweeView cover = viewById;
        if (cover == null) {
            return;
        }
        // The tag remembers the last extCover applied to this view; the cover is loaded in both
        // branches, and only the tag update differs.
        if (StringUtil.isNotEmpty(model.getExtCover()) && !model.getExtCover().equals(cover.getTag())) {
            cover.setTag(model.getExtCover());
            VideoListCommonItemView.setCoverView(model, cover, 192, 256);
        } else {
            VideoListCommonItemView.setCoverView(model, cover, 192, 256);
        }

        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context == null) return;
                // Plays only a positive video id that is present in the current list; otherwise
                // the tap is silently ignored.
                if (model.getVideoid() > 0 && videoList != null && videoList.size() > 0) {
                    if (videoList.contains(model)) {
                        playerHelper = MusicPlayer.getInstance();
                        playerHelper.setPlayList(videoList, model);
                        Intent intent = new Intent(context, PlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("videoid", ConvertUtils.asString(model.getVideoid()));
                        bundle.putString("from", "VIDEO_LIST_FOUND");
                        // Unlike the hot-topic adapter, this one also passes the source tab to the
                        // player.
                        bundle.putString("source_tab", "6");
                        bundle.putSerializable("videomode", model);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // 播放小咖秀事件
                        EventStatistics.onVideoPlay(context, String.valueOf(model.getVideoid()), "6");
                    }

                }
            }
        });

    }


    private MusicPlayer playerHelper;

}
