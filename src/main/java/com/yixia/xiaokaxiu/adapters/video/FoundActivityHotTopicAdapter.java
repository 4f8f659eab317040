/*
 * Binds the 2 cell kinds of one hot-topic block: a header cell at item type 0 and cover cells at
 * item type 1, both drawn from the same FoundHotTopicModel. The header shows the topic title, the
 * participant count, an optional reward and an inline video. Tapping the play icon or a cover
 * hands the whole video list to the MusicPlayer singleton as a playlist and opens PlayerActivity.
 * Tapping the rest of the header routes through handleTopicClick according to the topic's if_event
 * and topic_type. Each bind also sets grid spans, so the cell at position 0 spans 2 by 2 and every
 * other cell spans 1 by 1.
 */
package com.yixia.xiaokaxiu.adapters.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.event.EventActivity;
import com.yixia.xiaokaxiu.controllers.activity.event.EventContentWebActivity;
import com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity;
import com.yixia.xiaokaxiu.controllers.activity.topic.TopicActivity;
import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xiaokaxiu.model.EventModel;
import com.yixia.xiaokaxiu.model.FoundHotTopicModel;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.FoundVideoView;
import com.yixia.xiaokaxiu.view.videoListItem.VideoListCommonItemView;

import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.widget.SpannableGridLayoutManager;

import unnamed.ConvertUtils;
import unnamed.DensityUtils;
import unnamed.DeviceUtil;
import unnamed.EventStatistics;
import unnamed.MusicPlayer;
import unnamed.PushDispatcher;
import unnamed.StringUtil;
import unnamed.ValidationUtil;

public class FoundActivityHotTopicAdapter extends BaseMultiItemQuickAdapter<VideoModel, BaseViewHolder> {
    private Context context;
    /**
     * Supplies the header texts, the reward flag and the click routing; its video list is also the
     * adapter's data.
     */
    private FoundHotTopicModel hotTopicModel;
    private int screenWidth;
    /**
     * The side length in pixels of each square cover cell: the screen width minus 12dp, divided by
     * 3. For example, a 1080px screen at density 3 gives (1080 - 36) / 3 = 348.
     */
    private int coverSize;

    public FoundActivityHotTopicAdapter(Context context, FoundHotTopicModel hotTopicModel) {
        super(hotTopicModel.getVideoModels());
        addItemType(0, R.layout.item_found_activity_hottopic_item_video);
        addItemType(1, R.layout.item_found_activity_hottopic_itme_cover);
        this.context = context;
        this.hotTopicModel = hotTopicModel;
        // Field initializers run before the constructor body, so this assignment replaces the
        // empty list from the field declaration. playVideo then checks clicks against the same
        // list the adapter displays.
        videoModels = hotTopicModel.getVideoModels();
        screenWidth = DeviceUtil.getScreenWidth();
        coverSize = (screenWidth - DensityUtils.dipToPx(context, 12.0F)) / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoModel item) {
        bindVideoHolder(helper, item);
    }

    /**
     * Holds the playlist handed to the player; playVideo only plays a model that this list
     * contains.
     */
    private List<VideoModel> videoModels = new ArrayList<VideoModel>();

    protected void bindVideoHolder(BaseViewHolder viewHolder, final VideoModel model) {
        if (viewHolder == null || model == null) {
            return;
        }
        // Stays null for any item type other than 0 or 1, so the span step below is skipped for
        // those cells.
        SpannableGridLayoutManager.LayoutParams layoutParams = null;
        int itemType;
        itemType = model.getItemType();
        switch (itemType) {
            case 0:
                layoutParams = (SpannableGridLayoutManager.LayoutParams) viewHolder.getConvertView().getLayoutParams();
                viewHolder.setText(R.id.title, hotTopicModel.getTitle());
                viewHolder.setText(R.id.subtitle, StringUtil.formatCount(hotTopicModel.getOpusnum()) + "人正在参与");
                // Only the play icon starts playback; a tap on the surrounding play_rl area opens
                // the topic instead.
                viewHolder.getView(R.id.play_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(model);
                    }
                });
                viewHolder.getView(R.id.play_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleTopicClick(hotTopicModel);
                    }
                });
                FoundVideoView videoview = (FoundVideoView) viewHolder.getView(R.id.foundvideoview);
                videoview.setVideoModel(model);
                // A topic_type of 8 shows the reward line with the topic's money value; any other
                // type hides it, which also resets recycled views.
                if (hotTopicModel.getTopic_type() == 8) {
                    viewHolder.setVisible(R.id.money, true);
                    viewHolder.setText(R.id.money, "悬赏：" + hotTopicModel.getMoney());
                } else {
                    viewHolder.setVisible(R.id.money, false);
                }
                break;
            case 1:
                layoutParams = (SpannableGridLayoutManager.LayoutParams) viewHolder.getConvertView().getLayoutParams();
                SimpleDraweeView cover = (SimpleDraweeView) viewHolder.getView(R.id.cover);
                // Loads the cover at coverSize by coverSize, so the cells stay square.
                VideoListCommonItemView.setCoverView(model, cover, coverSize, coverSize);
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVideo(model);
                    }
                });
                break;
        }
        if (layoutParams != null) {
            // The first cell is the large 2 by 2 tile. The spans are written back on every bind
            // because recycled views may keep the spans of another position.
            if (viewHolder.getLayoutPosition() == 0) {
                layoutParams.rowSpan = 2;
                layoutParams.colSpan = 2;
                viewHolder.getConvertView().setLayoutParams(layoutParams);
            } else {
                layoutParams.rowSpan = 1;
                layoutParams.colSpan = 1;
                viewHolder.getConvertView().setLayoutParams(layoutParams);
            }
        }

    }

    /**
     * An if_event of 0 opens the topic page with the id as a string. An if_event of 1 picks a
     * destination by topic_type. Other if_event values do nothing.
     */
    private void handleTopicClick(FoundHotTopicModel hotTopicModel) {
        switch (hotTopicModel.getIf_event()) {
            case 0:
                Intent intent = new Intent(context, TopicActivity.class);
                intent.putExtra("d", ConvertUtils.asString(hotTopicModel.getId()));
                context.startActivity(intent);
                break;
            case 1:
                // A topic_type of 1 opens a web page built from the title, id and link.
                if (1 == hotTopicModel.getTopic_type()) {
                    EventModel eventmodel = new EventModel();
                    eventmodel.setTopic(hotTopicModel.getTitle());
                    eventmodel.setEventid(hotTopicModel.getId());
                    eventmodel.setLink(hotTopicModel.getLink());
                    Intent i = new Intent(context, EventContentWebActivity.class);
                    Bundle b = new Bundle();
                    b.putSerializable("eventmodel", eventmodel);
                    i.putExtras(b);
                    context.startActivity(i);
                } else if (2 == hotTopicModel.getTopic_type()) {
                    // A topic_type of 2 hands off to PushDispatcher, but only when the t value
                    // passes isValidType; otherwise the tap has no effect.
                    if (ValidationUtil.isValidType(hotTopicModel.getT())) {
                        AppPushData pushData = new AppPushData.Builder()
                                .type(String.valueOf(hotTopicModel.getT()))
                                .data(hotTopicModel.getDataStr())
                                .title(hotTopicModel.getTitle())
                                .build();
                        PushDispatcher.dispatch(context, pushData);
                    }
                } else if (hotTopicModel.getTopic_type() == 0 || hotTopicModel.getTopic_type() == 3 || hotTopicModel.getTopic_type() == 4 || hotTopicModel.getTopic_type() == 5 || hotTopicModel.getTopic_type() == 6 || hotTopicModel.getTopic_type() == 7 || hotTopicModel.getTopic_type() == 8) {
                    // Types 0 and 3 to 8 open the event page and log a click statistic; any other
                    // topic_type does nothing.
                    Intent intentTopic = new Intent(context, EventActivity.class);
                    intentTopic.putExtra("eventid", hotTopicModel.getId());
                    context.startActivity(intentTopic);
                    //话题详情页事件
                    EventStatistics.onEventClick(context, "7", String.valueOf(hotTopicModel.getId()));
                }
                break;
        }
    }


    private MusicPlayer playerHelper;

    private void playVideo(final VideoModel model) {
        if (context == null) return;
        // Playback needs a positive video id, a non-empty playlist and a model found in that list;
        // if any check fails the tap is ignored.
        if (model.getVideoid() > 0 && videoModels != null && videoModels.size() > 0) {
            if (videoModels.contains(model)) {
                playerHelper = MusicPlayer.getInstance();
                // The playlist is set on the shared player before the activity starts, so the
                // player can find the neighbouring videos.
                playerHelper.setPlayList(videoModels, model);
                Intent intent = new Intent(context, PlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoid", ConvertUtils.asString(model.getVideoid()));
                bundle.putString("from", "VIDEO_LIST_FOUND");
                bundle.putSerializable("videomode", model);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

        }
    }
}
