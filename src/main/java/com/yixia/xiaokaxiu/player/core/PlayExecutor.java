/*
 * Starts playback for a request along two paths. playSource wraps the PlayInfo in a PlayRequest
 * and hands it to a strategy from PlayStrategyFactory, with this object as the callback. onStart
 * and onResult record statistics, and a successful result plays the request's resolved video URL.
 * playUrl skips the strategy and plays a given URL directly. Both paths create a player whose type
 * follows the current source, give it to the ExecutorListener before opening the video, and then
 * report either a start or an error message.
 */
package com.yixia.xiaokaxiu.player.core;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import com.daldevik.player.impl.PlayerControl;
import com.yixia.xiaokaxiu.statistic.PlayStatistics;

class PlayExecutor implements PlayContract {
    
    private final Context context;
    private final ExecutorListener listener;
    
    PlayExecutor(@NonNull Context context, @NonNull ExecutorListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void playSource(@NonNull PlayInfo playInfo) {
        startTask(playInfo);
    }

    /**
     * Precondition: the request's current source must already be set, since createPlayer reads its
     * type; otherwise getCurrentSource returns null and the call fails before any listener is
     * notified.
     */
    void playUrl(@NonNull String url, @NonNull PlayRequest request) {
        if (TextUtils.isEmpty(url) || request == null) {
            listener.onError("params illegal !!!");
            return;
        }
        PlayerControl player = createPlayer(request);
        if (player == null) {
            listener.onError("create ILabPlayer fail !!!");
            return;
        }
        // The listener receives the player before openVideo runs, so it already holds the player
        // when playback is opened.
        listener.onPlayerCreated(player);

        boolean success = startPlayback(player, url, request);
        if (success) {
            listener.onPlayStarted(player, request);
        } else {
            listener.onError("execute play fail !!!");
        }
    }

    private void startTask(PlayInfo playInfo) {
        PlayRequest request = new PlayRequest(playInfo);
        PlayStrategyFactory.INSTANCE.create(request, this).execute();
    }
    
    private PlayerControl createPlayer(@NonNull PlayRequest request) {
        // Type 2 sets the useIjkPlayer flag; any other type passes false.
        boolean useIjkPlayer = request.getCurrentSource().getType() == 2;
        return PlayerFactory.createPlayer(context, useIjkPlayer);
    }
    
    private boolean startPlayback(@NonNull PlayerControl player, String url, PlayRequest request) {
        PlayStatistics.getInstance().onSetUriToVideoView();

        // The size hint is set only when both duration and play time are positive; for example, a
        // duration of 0 skips it entirely.
        if (request.getCurrentSource().getDuration() > 0 && request.getCurrentSource().getPlayTime() > 0) {
            player.setVideoSize(request.getCurrentSource().getDuration(), request.getCurrentSource().getPlayTime());
        }

        Bundle extras = new Bundle();
        // getUrl returns the initial source's video id; null becomes an empty string so the extra
        // is always present.
        extras.putString("_mediaId", request.getUrl()==null?"":request.getUrl());
        extras.putString("_url", url);
        extras.putString("_remote_url", url);
        extras.putBoolean("_media_isAd", false);

        player.setExtras(extras);

        Bundle prepareOptions = new Bundle();
        // Looping is taken from the initial source, not from the resolved current source.
        prepareOptions.putBoolean("isLoop", request.getInitialSource().getFlag());
        player.openVideo(url, null, prepareOptions);

        return true;
    }

    @Override
    public void onStart(PlayRequest request) {
        PlayStatistics.getInstance().onStartGetUri();
    }

    @Override
    public void onResult(boolean success, PlayRequest request) {
        // Marks the end of URL resolution in statistics whether or not it succeeded, before any
        // player is created.
        PlayStatistics.getInstance().onGetUriFinish();
        if (success) {
            PlayerControl player = createPlayer(request);
            if (player == null) {
                listener.onError("create ILabPlayer fail !!!");
                return;
            }
            listener.onPlayerCreated(player);

            boolean executeSuccess = startPlayback(player, request.getCurrentSource().getVideoUrl(), request);
            if (executeSuccess) {
                listener.onPlayStarted(player, request);
            } else {
                listener.onError("execute play fail !!!");
            }
        } else {
            listener.onError("execute play task fail !!!");
        }
    }

    interface ExecutorListener {
        
        void onPlayerCreated(@NonNull PlayerControl player);
        
        void onPlayStarted(@NonNull PlayerControl player, @NonNull PlayRequest request);
        
        void onError(String msg);
    }
}
