package com.yixia.xiaokaxiu.view.videoListItem;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xiaokaxiu.model.AdvItemModel;
import com.yixia.xiaokaxiu.model.VideoModel;

import java.util.List;

import unnamed.PushDispatcher;

/**
 * Base of the old video list cells: holds the cell's video (and its ad), its place in the list,
 * the list itself and the list's name, and opens the player, the author's page or the ad target
 * on a click. The cells lay themselves out across the screen's width.
 */
public class BaseVideoListItemView extends RelativeLayout {
    protected Context context;
    protected android.view.View rootView;
    protected VideoModel videoModel;
    protected AdvItemModel adModel;
    /** The list this cell shows in: the "from" name that the adapter gives. */
    protected String listName = "";
    protected List<?> videoList;
    protected List<?> relatedModels;
    protected int rankIndex;
    protected int screenWidth;
    protected int containerWidth;
    protected int videoType;
    protected boolean showRewardRank;
    protected String sourceTab;
    protected String reportType;
    protected boolean rewardTopic;
    protected int ifMember;
    protected long memberId;

    public BaseVideoListItemView(Context context) {
        super(context);
        init(context);
    }

    public BaseVideoListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        containerWidth = screenWidth;
    }

    public void setModel(VideoModel model) {
        videoModel = model;
        adModel = model == null ? null : model.advItemModel;
    }

    /** Cells of the mixed lists take their entry here. */
    public void setModel(com.yixia.xiaokaxiu.net2.data.ListBaseModel model) {
    }

    public void setVideoList(List<?> list) {
        videoList = list;
        relatedModels = list;
    }

    public void setPosition(int position) {
        rankIndex = position;
    }

    public void setFrom(String from) {
        listName = from == null ? "" : from;
    }

    public void setSourceTab(String sourceTab) {
        this.sourceTab = sourceTab;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    /** A reward status of 1 shows the cell's reward rank. */
    public void setRewardStatus(int rewardStatus) {
        showRewardRank = rewardStatus == 1;
    }

    public void setRewardTopic(boolean rewardTopic) {
        this.rewardTopic = rewardTopic;
    }

    public void setIfMember(int ifMember) {
        this.ifMember = ifMember;
    }

    /** The cell's own size follows the screen; a subclass sets the rest. */
    protected void setLayoutParams(RelativeLayout layout) {
        containerWidth = screenWidth;
    }

    /** Opens the player on this cell's video. */
    protected void onCoverClicked() {
        if (videoModel == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.play.PlayerActivity");
        intent.putExtra("videomode", videoModel);
        intent.putExtra("videoid", String.valueOf(videoModel.getVideoid()));
        intent.putExtra("from", listName);
        intent.putExtra("reportSources", reportType);
        context.startActivity(intent);
    }

    /** Opens the cell's detail: the player on its video. */
    protected void openDetail() {
        onCoverClicked();
    }

    protected void onVideoClicked() {
        onCoverClicked();
    }

    /** Opens the author's page of this cell's video. */
    protected void onAvatarClicked() {
        if (videoModel == null) {
            return;
        }
        Intent intent = new Intent().setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.personal.PersonalPageActivity");
        intent.putExtra("memberid", String.valueOf(videoModel.getMemberid()));
        intent.putExtra("memberavatar", videoModel.getAvatar());
        intent.putExtra("membernickname", videoModel.getNickname());
        context.startActivity(intent);
    }

    /** Opens what this cell's ad points to. */
    protected void handleAdClick() {
        if (adModel == null) {
            return;
        }
        PushDispatcher.dispatch(context, new AppPushData.Builder()
                .type(adModel.getT())
                .data(adModel.getD())
                .title(adModel.title)
                .build());
    }
}
