/*
 * Makes one HomeNewVideoView the whole row and sends its play clicks through a network check and
 * the row's listener. setModel gives each non-null video to that view as well as to the base
 * fields, and getPlayVideoView lets the list drive playback directly. The listener sits in one
 * field and may stay null. The static ShareTextBuilder.mobilePlayAllowed flag, shared by every
 * row, decides whether a mobile connection still needs the listener's answer.
 */
package com.yixia.xiaokaxiu.view.videoListItem;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.view.HomeNewVideoView;

import unnamed.ShareTextBuilder;

/**
 * A row of the found video list: the video played in place (HomeNewVideoView). On a mobile
 * network the play button first asks the row's listener, unless mobile play was allowed already.
 */
public class HomeFoundVideoListItemView extends BaseVideoListItemView {

    /** Asked before a row plays on a mobile network. */
    public interface OnCurrentPlayVideoChangeListener {
        /**
         * Called instead of playback: on this path the row does not call togglePlay itself.
         */
        void onMobileNetworkPlay(HomeFoundVideoListItemView itemView);

        /** The row that now plays. */
        void onCurrentPlayVideoChange(HomeFoundVideoListItemView itemView);
    }

    private final HomeNewVideoView playVideoView;
    private OnCurrentPlayVideoChangeListener listener;

    public HomeFoundVideoListItemView(Context context) {
        super(context);
        playVideoView = new HomeNewVideoView(context, null);
        addView(playVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // rootView is the player, which fills the row's width and takes the height its content
        // needs.
        rootView = playVideoView;
        playVideoView.setmOnPlayViewClickListener(new HomeNewVideoView.PlayViewClickListener() {
            @Override
            public void onPlayViewClick(View view) {
                // All three must hold before the listener is asked; with no listener set, a mobile
                // connection falls through to playback.
                if (isOnMobileNetwork() && !ShareTextBuilder.mobilePlayAllowed && listener != null) {
                    listener.onMobileNetworkPlay(HomeFoundVideoListItemView.this);
                } else {
                    // The listener hears of the new current row before togglePlay runs on it.
                    if (listener != null) {
                        listener.onCurrentPlayVideoChange(HomeFoundVideoListItemView.this);
                    }
                    playVideoView.togglePlay();
                }
            }
        });
    }

    private boolean isOnMobileNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, or one that is not
        // connected; only TYPE_MOBILE counts, so Wi-Fi plays without asking.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    @Override
    public void setModel(VideoModel model) {
        super.setModel(model);
        // A null model clears the base fields but leaves the player holding its previous video.
        if (model != null) {
            playVideoView.setVideoModel(model);
        }
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public void setOnCurrentPlayVideoChange(OnCurrentPlayVideoChangeListener listener) {
        this.listener = listener;
    }

    public HomeNewVideoView getPlayVideoView() {
        return playVideoView;
    }
}
