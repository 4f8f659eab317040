/*
 * Binds a mixed list of ListBaseModel items to three kinds of row chosen by type code: 1001 common
 * video, 1002 ad and 1003 event, each built as a view in code. onCreateDefViewHolder creates the
 * row view for the type code. convert hands each item to bindItem, which passes the adapter's
 * settings and the model into that view. Common rows also send a statistics report through
 * sendVideoReport on every bind. The setters only store values, and rows pick them up when next
 * bound, except videoListType, which is read when a holder is created.
 */
package com.yixia.xiaokaxiu.adapters.videolist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.net2.data.ListBaseModel;
import com.yixia.xiaokaxiu.view.videoListItem.VideoListAdItemView;
import com.yixia.xiaokaxiu.view.videoListItem.VideoListCommonItemView;
import com.yixia.xiaokaxiu.view.videoListItem.VideoListEventItemView;

import java.util.List;

import unnamed.EventStatistics;
import unnamed.LoadMoreFooter;
import unnamed.UserSession;

/**
 * 多类型视频列表Adapter
 */
public class VideoListMultipleTypeAdapter extends BaseMultiItemQuickAdapter {

    private String from;
    private String sourceTab;

    private String reportType = "";

    private int videoType;
    private boolean rewardTopic;
    private int ifMember;
    private long memberId;
    private int rewardStatus;

    /**
     * Read only in onCreateDefViewHolder, so changing it affects holders created afterwards, not
     * rows already on screen.
     */
    private VideoListCommonItemView.VideoListType videoListType = VideoListCommonItemView.VideoListType.COMMON;  // 视频列表显示样式

    /**
     * Set only by the three-argument constructor; otherwise it stays 0.
     */
    private int column;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (ListBaseModel) item);
    }


    public VideoListMultipleTypeAdapter(Context mContext, List<ListBaseModel> data) {
        super(data);
        this.mContext = mContext;
        // Registers the three type codes with their layouts; the switch in onCreateDefViewHolder
        // builds the row views for the same codes.
        addItemType(1001, R.layout.item_video_list_common);
        addItemType(1002, R.layout.item_video_list_ad);
        addItemType(1003, R.layout.item_video_list_event);
        this.setLoadMoreView(new LoadMoreFooter());
    }
    public VideoListMultipleTypeAdapter(Context mContext, List<ListBaseModel> data,int column) {
        super(data);
        this.mContext = mContext;
        addItemType(1001, R.layout.item_video_list_common);
        addItemType(1002, R.layout.item_video_list_ad);
        addItemType(1003, R.layout.item_video_list_event);
        this.setLoadMoreView(new LoadMoreFooter());
        this.column=column;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View childView = null;
        switch (viewType){
            case 1001:
               childView = new VideoListCommonItemView(mContext, videoListType);
                holder = new BaseViewHolder(childView);
                break;
            case 1002:
                childView = new VideoListAdItemView(mContext);
                holder = new BaseViewHolder(childView);
                break;
            case 1003:
                 childView = new VideoListEventItemView(mContext);
                 holder = new BaseViewHolder(childView);
                break;
            // Unknown type codes fall back to a common video row.
            default:
                childView = new VideoListCommonItemView(mContext, videoListType);
                holder = new BaseViewHolder(childView);
                break;
        }

        return holder;
    }

    protected void bindItem(BaseViewHolder holder, ListBaseModel model) {
        if (holder == null) {
            return;
        }
        int position = holder.getLayoutPosition();
        if (model==null){
            return;
        }
        // Branches on the model's own type code; a code outside 1001 to 1003 binds nothing into
        // the view.
        switch (model.getItemType()) {
            case 1001:
                //视频普通item上报
                sendVideoReport(model, position);
                VideoListCommonItemView convertCommonView = (VideoListCommonItemView) holder.getConvertView();
                if (convertCommonView == null) {
                    return;
                }
                // Each common row receives the whole data list along with its own position.
                convertCommonView.setVideoList(getData());
                convertCommonView.setVideoType(videoType);
                convertCommonView.setPosition(position);
                convertCommonView.setColumn(column);
                convertCommonView.setFrom(from);
                convertCommonView.setSourceTab(sourceTab);
                convertCommonView.setReportType(reportType);
                convertCommonView.setRewardStatus(rewardStatus);
                convertCommonView.setRewardTopic(rewardTopic);
                convertCommonView.setModel((VideoModel) model);
                convertCommonView.setMemberId(memberId);
                convertCommonView.setIfMember(ifMember);
                break;
            case 1002:
                VideoListAdItemView convertAdView = (VideoListAdItemView) holder.getConvertView();
                if (convertAdView == null) {
                    return;
                }
                convertAdView.setReportType(reportType);
                // Ad rows also cast the model to VideoModel, so ad items must be VideoModel
                // instances.
                convertAdView.setModel((VideoModel) model);
                break;
            case 1003:
                VideoListEventItemView convertEventView = (VideoListEventItemView) holder.getConvertView();
                // Event rows take the model as ListBaseModel, with no cast.
                convertEventView.setModel(model);
                break;
        }

    }

    /**
     * Only VideoModel items are reported. Tab "1" sends the video id, row position, user id and
     * the model's context; any other tab, including null, sends the video id with the tab.
     */
    private void sendVideoReport(ListBaseModel model, int position) {
        if (!(model instanceof VideoModel)) {
            return;
        }
        VideoModel videoModel = (VideoModel) model;
        if ("1".equals(sourceTab)){
            // A user id of 0 becomes an empty string: id 0 gives "", and id 42 gives "42".
            String userId = UserSession.getUserId() != 0 ? String.valueOf(UserSession.getUserId()):"";
            EventStatistics.reportVideoWithSource(mContext, String.valueOf(videoModel.getVideoid()),position,userId,videoModel.getContext());
        }else {
            EventStatistics.reportVideoClick(mContext, String.valueOf(videoModel.getVideoid()), sourceTab);
        }
    }

    /**
     * 设置列表展示类型
     */
    public void setVideoListType(VideoListCommonItemView.VideoListType type) {
        this.videoListType = type;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setSourceTab(String sourceTab) {
        this.sourceTab = sourceTab;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setRewardTopic(boolean rewardTopic) {
        this.rewardTopic = rewardTopic;
    }

    public void setIfMember(int ifMember) {
        this.ifMember = ifMember;
    }

    /**
     * 设置悬赏状态
     */
    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }
}
