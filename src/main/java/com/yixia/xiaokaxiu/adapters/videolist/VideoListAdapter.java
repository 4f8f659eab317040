/*
 * Shows a list of VideoModel rows with a load-more footer and tracks which row is playing; each
 * row is a HomeFoundVideoListItemView built in code. bindItem pushes the adapter's settings, the
 * row position and the model into each row view. Each holder registers the adapter as its row's
 * play listener. onCurrentPlayVideoChange records the playing row. onMobileNetworkPlay pauses
 * playback through an event and uses a dialog to ask whether to keep playing on mobile data,
 * storing the answer in ShareTextBuilder.mobilePlayAllowed.
 */
package com.yixia.xiaokaxiu.adapters.videolist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.HomeNewVideoView;
import com.yixia.xiaokaxiu.view.videoListItem.HomeFoundVideoListItemView;

import java.util.List;

import unnamed.EventBusHelper;
import unnamed.LoadMoreFooter;
import unnamed.ShareTextBuilder;

/**
 * 视频列表Adapter
 */
public class VideoListAdapter extends BaseQuickAdapter implements HomeFoundVideoListItemView.OnCurrentPlayVideoChangeListener {

    private String from;
    private int videoType;
    private long memberId;
    /**
     * Starts as an empty string rather than null. Like the other settings it reaches rows only on
     * bind, so setFrom affects only rows bound after it.
     */
    private String reportType = "";
    /**
     * 当前播放视频的列表项
     */
    private HomeFoundVideoListItemView currentItemView;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem((VideoListAdapterViewHolder) holder, (VideoModel) item);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent,int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public VideoListAdapter(Context mContext, List<VideoModel> data) {
        // No layout id is given here; onCreateDefViewHolder supplies each row view in code
        // instead.
        super(data);
        this.mContext = mContext;
        this.setLoadMoreView(new LoadMoreFooter());
    }

    protected VideoListAdapterViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new VideoListAdapterViewHolder(new HomeFoundVideoListItemView(mContext));
    }

    protected void bindItem(VideoListAdapterViewHolder holder, VideoModel model) {
        if (holder == null) {
            return;
        }
        HomeFoundVideoListItemView convertView = (HomeFoundVideoListItemView) holder.getConvertView();
        if (convertView == null) {
            return;
        }
        int position = holder.getLayoutPosition();
        convertView.setVideoType(videoType);
        convertView.setPosition(position);
        convertView.setFrom(from);
        convertView.setReportType(reportType);
        convertView.setModel(model);
        convertView.setMemberId(memberId);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public class VideoListAdapterViewHolder extends BaseViewHolder {

        public HomeFoundVideoListItemView listItemView;

        public VideoListAdapterViewHolder(View convertView) {
            super(convertView);
            if (convertView instanceof HomeFoundVideoListItemView) {
                listItemView = (HomeFoundVideoListItemView) convertView;
                // Registered once for each created holder, so every row reports its play changes
                // to this adapter.
                listItemView.setOnCurrentPlayVideoChange(VideoListAdapter.this);
            }
        }

    }

    private Dialog dialog;
    /**
     * Prevents stacked dialogs: it is set before the dialog shows and cleared only by the dialog's
     * dismiss listener.
     */
    private boolean isDialogShowing = false;
    @Override
    public void onMobileNetworkPlay(final HomeFoundVideoListItemView itemView) {
        // While a dialog is up, further calls return at once and leave currentItemView unchanged.
        if (isDialogShowing) return;

        if (itemView == null) return;

        this.currentItemView = itemView;
        final HomeNewVideoView playVideoView = itemView.getPlayVideoView();
        if (playVideoView == null) return;

        isDialogShowing = true;
        // Playback is paused through the event before asking. The cancel button leaves it paused
        // and only records the refusal.
        EventBusHelper.getInstance().postEvent("FOUND_PAUSE_PLAY_EVENT");

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.dialog);
        String message = mContext.getResources().getString(R.string.play_with_network_mobile);
        builder.setMessage(message);
        String cancel = mContext.getResources().getString(R.string.play_with_network_mobile_cancel);
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //移动流量下不允许播放
                ShareTextBuilder.mobilePlayAllowed = false;
            }
        });
        String neutralText = mContext.getResources().getString(R.string.play_with_network_mobile_continue);
        // The continue button records consent and toggles playback of the view captured when the
        // dialog opened.
        builder.setPositiveButton(neutralText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (playVideoView == null) {
                    return;
                }
                //移动流量下可以播放
                ShareTextBuilder.mobilePlayAllowed = true;
                //继续播放
                playVideoView.togglePlay();
            }
        });
        dialog = builder.show();
        // The listener is attached after show(). Either button dismisses the dialog, which clears
        // the guard so the next mobile-network play can ask again.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isDialogShowing = false;
            }
        });
    }

    @Override
    public void onCurrentPlayVideoChange(HomeFoundVideoListItemView e) {
        this.currentItemView = e;
    }

    public HomeFoundVideoListItemView getCurrentItemView() {
        return currentItemView;
    }

    /**
     * Does nothing if no dialog was shown or it is already closed.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
