/*
 * Drives one player for a screen. It owns the play data, a PlayExecutor that loads sources and a
 * PlayerUiLogicManager that controls the engine, and it turns their callbacks into string messages
 * for a single MessageFactory listener. attachView must run first to inflate the player layout and
 * controller UI into a PolyView; play() then stops the previous playback, stores the new source
 * and starts loading it. The executor answers with onPlayerCreated, onPlayStarted or
 * onError, and early errors come back through tryRetry, which allows one automatic retry per
 * play. As a lifecycle observer, it watches the network between start and stop and releases the
 * engine on destroy.
 */
package com.yixia.xiaokaxiu.player.core;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daldevik.player.impl.PlayerControl;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.player.PlayerUiSquareStyle;
import com.yixia.xiaokaxiu.statistic.PlayStatistics;
import video.yixia.tv.lab.log.Logger;
import video.yixia.tv.lab.network.NetworkUtils;

public class PlayerFacade implements LifecycleObserver, PlayerCallback, PlayExecutor.ExecutorListener {

    private final Context context;
    private PlayerUi ui;
    private PlayContext playData;
    private PlayerScene playType;
    private PlayExecutor retryManager;
    private MessageFactory listener;


    /**
     * Every play() resets this to 0. The backup-URL retry and the 403 reload set it to 1, so a
     * second error in the same play is not retried.
     */
    private int retryCount = 0;//避免无限重试的标识

    //播放
    private PolyView polyView;
    private FrameLayout fragmentContainer;
    private FrameLayout controllerContainer;
    private PlayerUiLogicManager playerManager;
    private LifecycleMonitor networkMonitor;

    public PlayerFacade(Context context,
                        PlayerScene scene,
                        int playerType,
                        Lifecycle lifecycle) {
        this.context = context;
        this.playType = scene;
        this.retryManager = new PlayExecutor(context, this);
        this.playData = new PlayContext();
        this.playerManager = new PlayerUiLogicManager(context, scene, playerType, this);
        lifecycle.addObserver(this);

        networkMonitor = new LifecycleMonitor(context, new NetworkListener());
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Maps numeric states to message keys. State 1 passes the video width and height as arg1
        // and arg2. States 5 and 6 both send onBuffer, with arg1 1 and 0 respectively, and unknown
        // states are dropped.
        switch (playState) {
            case 1:
                if (listener != null) {
                    listener.obtainMessage("onPrepare", playerManager.getVideoWidth(), playerManager.getVideoHeight(), null);
                }
                break;
            case 2:
                if (listener != null) {
                    listener.obtainMessage("onError", 0, 0, null);
                }
                break;
            case 3:
                if (listener != null) {
                    listener.obtainMessage("onStart", 0, 0, null);
                }
                break;
            case 4:
                if (listener != null) {
                    listener.obtainMessage("onPause", 0, 0, null);
                }
                break;
            case 5:
                if (listener != null) {
                    listener.obtainMessage("onBuffer", 1, 0, null);
                }
                break;
            case 6:
                if (listener != null) {
                    listener.obtainMessage("onBuffer", 0, 0, null);
                }
                break;
            case 7:
                if (listener != null) {
                    listener.obtainMessage("onComplete", 0, 0, null);
                }
                break;
            case 8:
                if (listener != null) {
                    listener.obtainMessage("onEnd", 0, 0, null);
                }
                break;
        }
    }

    @Override
    public void onProgressChanged(int duration, int current) {
        if (listener != null) {
            listener.obtainMessage("onPlayProgressChange", duration, current, null);
        }
    }

    @Override
    public void onTipLayer(int tipCode) {
        if (listener != null) {
            // Code 9 hides the tip layer and every other code shows it; the code travels as arg1.
            if (tipCode == 9) {
                listener.obtainMessage("onPlayerTipLayerHide", tipCode, 0, null);
            } else {
                listener.obtainMessage("onPlayerTipLayerShow", tipCode, 0, null);
            }
        }
    }

    @Override
    public boolean tryRetry(int errorCode) {
        return retryOnError(errorCode, null);
    }

    @Override
    public PlayContext getPlayData() {
        return playData;
    }

    @Override
    public void onRequest(String request, Object data) {
        switch (request) {
            // ExecutePlay replays the stored source through play(), which also resets the retry
            // count.
            case "Request_StopLoadVideo4Network":
                stopWithReason(0);
                break;
            case "Request_ExecutePlay":
                play(playData.getSource(), null);
                break;
        }
    }

    @Override
    public void onError(String reason) {
        // The tip text always comes from a fixed resource, whatever the reason, and travels under
        // the _tip key with the notification.
        String warn = context.getString(R.string.play_tip_error_because_fail_get_uri);

        PlayStatistics.getInstance().setErrorCode(-457);
        playerManager.reportError();

        Bundle bundle = new Bundle();
        bundle.putString("_tip", warn);
        playerManager.notifyListener(2, bundle);
    }

    @Override
    public void onPlayerCreated(@NonNull PlayerControl controller) {
        // The container is emptied and the engine view is detached from any earlier parent,
        // because Android refuses to add a view that already has one. removeAllViews on that
        // parent also drops any siblings. The view is then added centred at its own size.
        if (fragmentContainer != null) {
            fragmentContainer.removeAllViews();
        }

        if (controller.getRenderView() != null && controller.getRenderView().getParent() != null) {
            ViewGroup oldParent = (ViewGroup) controller.getRenderView().getParent();
            oldParent.removeAllViews();
        }

        if (fragmentContainer != null && controller.getRenderView() != null) {
            fragmentContainer.addView(controller.getRenderView(), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER));
        }

        if (ApiManager.getInstance().hasBattle()) {
            controller.setOption(261, Integer.valueOf(2));
        }

        playerManager.setPlayer(controller);
    }

    @Override
    public void onPlayStarted(@NonNull PlayerControl controller, @NonNull PlayRequest session) {
        playData.setRequest(session);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onLifeStart() {
        // Network, screen and call events are listened for only between ON_START and ON_STOP.
        if (networkMonitor != null) {
            networkMonitor.registerReceivers();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onLifeResume() {
        playerManager.onAppForeground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onLifePause() {
        playerManager.onAppBackground();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onLifeStop() {
        if (networkMonitor != null) {
            networkMonitor.unregisterReceivers();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onLifeDestroy() {
        stop();
        playerManager.release();
    }

    public void attachView(@NonNull PolyView playerView) {
        polyView = playerView;
        // Earlier content is removed before inflating, so repeated calls replace the layout. A new
        // controller UI is created only outside the Audio scene, and it fills the controller
        // container.
        polyView.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.xkx_acos_player_native_view, polyView, true);
        fragmentContainer = polyView.findViewById(R.id.player_fragment_container);
        controllerContainer = polyView.findViewById(R.id.player_fragment_controller_ui_container);
        if (playType != PlayerScene.Audio) {
            ui = new PlayerUiSquareStyle(context);
        }

        if (ui != null) {
            playerManager.setPlayerView(ui);
            controllerContainer.addView(ui.getView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setListener(MessageFactory listener) {
        this.listener = listener;
    }

    public void play(@NonNull PlayInfo play, @Nullable Bundle bundle) {
        // The retry budget is reset and the old playback stopped before the shared play data is
        // cleared and replaced.
        retryCount = 0;
        stopWithReason(0);

        playData.clear();
        playData.setSource(play);
        // A source that the play data rejects ends in onError without touching the engine.
        if (!playData.hasSource()) {
            onError("没有播放数据");
            return;
        }

        if (ui != null) {
            ui.setPlaylist(playData);
        }
        // If the permission check fails, nothing is started. Otherwise the manager and UI are
        // reset with type 0 before the executor loads the source.
        if (playerManager.checkPlayPermission(1,
                true, false, false)) {
            initToPlay(0);
            retryManager.playSource(play);
        }
    }

    public void stop() {
        stopWithReason(0);
    }

    public void restart() {
        playerManager.resume();
    }

    public void stopPlayback() {
        playerManager.stop(5);
    }

    public void pause() {
        stopPlayback();
    }

    public boolean isPlaying() {
        return playerManager.isPlaying();
    }

    public boolean isPrepared() {
        return playerManager.isPrepared();
    }

    public void resizeVideo(int width, int height) {
        playerManager.resizeVideo(width, height);
    }

    public void setMuted(boolean muted) {
        playerManager.setVolume(muted ? 2 : 0);
    }

    /**
     * play() passes 0 and both retry paths pass 1; the same value goes to the manager and the UI.
     */
    private void initToPlay(int type) {
        if (Logger.isEnabled()) {
            Logger.debugLong("PlayerFacade", "onInitToPlay" + " from = " + type);
        }

        playerManager.resetPlay(type);
        if (ui != null) {
            ui.setState(type);
        }
    }

    private boolean retryOnError(int error, String arg) {
        if (Logger.isEnabled()) {
            Logger.warn("PlayerFacade", "playerControlLogic", "error retry from = " + error + "; haveRetryPlay = " + retryCount + " ,params = " + arg);
        }

        PlayerState playState = playerManager.getPlayState();
        PlayRequest request = playData.getRequest();
        // A retry needs a ready session, a known state that has not reached prepared, no earlier
        // retry in this play and a network connection. As a result, errors after the player has
        // prepared are never retried. Only codes -1, 0 and 403 qualify.
        if (playData.isReady() && playState != null && !playState.getPrepared() && retryCount == 0 && NetworkUtils.getNetworkType(context) != NetworkUtils.NetworkType.OFF) {
            boolean shouldRetry = false;
            if (-1 == error || 0 == error || 403 == error) {
                shouldRetry = true;
                if (403 == error) {
                    // Code 403 restarts loading the whole source instead of switching URLs.
                    retryWithFriends();
                } else {
                    if (request.getCurrentSource().getVideoUrl() != null) {
                        String mainUrl = request.getCurrentSource().getVideoUrl();
                        String backupUrl = request.getCurrentSource().getBackupUrl();
                        // The backup URL is preferred; with an empty backup, the main URL is tried
                        // again. The old player is released before the new load starts.
                        String url = TextUtils.isEmpty(backupUrl) ? mainUrl : backupUrl;
                        if (Logger.isEnabled()) {
                            Logger.debug("PlayerFacade", "playerControlLogic", "retryLogic friend to backup path # " + url);
                        }

                        //第一次自动重试
                        PlayStatistics.getInstance().onAutoRetryStart();
                        retryCount = 1;
                        playState.markEnded();
                        playerManager.releasePlayer();
                        initToPlay(1);
                        retryManager.playUrl(url, playData.getRequest());
                    }
                }

            }

            if (Logger.isEnabled()) {
                Logger.debug("PlayerFacade", "playerControlLogic", "retryLogic" + " retry = " + shouldRetry);
            }
            if (shouldRetry) {
                return true;
            }
        }

        //状态初始化
        stopWithReason(0);
        onPlayStateChanged(2);
        if (Logger.isEnabled()) {
            Logger.debug("PlayerFacade", "playerControlLogic", "retryLogic" + " not allow retry");
        }
        return false;
    }

    private void retryWithFriends() {
        retryCount = 1;
        PlayInfo source = playData.getSource();
        // Only the source is kept; the rest of the play data, including the old session, is
        // cleared before loading again.
        playData.clear();
        playData.setSource(source);

        if (Logger.isEnabled()) {
            Logger.debug("PlayerFacade", "playerControlLogic", "retry friends start");
        }
        stopWithReason(1);
        initToPlay(1);

        Bundle param = new Bundle();
        param.putBoolean("retry", true);
        retryManager.playSource(source);

    }

    private void stopWithReason(int reason) {
        if (Logger.isEnabled()) {
            Logger.debug("PlayerFacade", "playerControlLogic", "stop start");
        }
        // Ends the session: releases the engine and reports it, except reason 1 (a retry of the
        // same play), which keeps the report for the stop that follows.
        playerManager.onPlayModeChanged(reason);
    }

    private class NetworkListener implements LifecycleMonitor.LifecycleListener {

        @Override
        public void onNetworkChanged(NetworkUtils.NetworkType type) {
            onNetworkChange(type);
        }

        @Override
        public void onScreenStatus(int onOffState) {
            // A value of 0 reports focus as true; any other value reports false.
            if (onOffState == 0) {
                playerManager.onFocusChanged(true);
            } else {
                playerManager.onFocusChanged(false);
            }
        }

        @Override
        public void onCallState(int callState) {
            if (callState == 2) {
                if (playerManager != null) {
                    playerManager.resumeIfNeeded();
                }
            }
        }
    }

    private void onNetworkChange(NetworkUtils.NetworkType type) {
        if (Logger.isEnabled()) {
            Logger.debugLong("PlayerFacade", "onNetworkChange:" + type);
        }

        // Nothing has been played yet, so there is nothing to reload.
        if (playData == null || playData.getSource() == null) {
            if (Logger.isEnabled()) {
                Logger.debugLong("PlayerFacade", "onNetworkChange: should ignore,because not start");
            }
            return;
        }
        // If the manager handles the change itself, nothing more is done. Otherwise the stored
        // source is played again from the start with a fresh retry count.
        if (playerManager.onNetworkChanged()) {
            if (Logger.isEnabled()) {
                Logger.warnTrace("PlayerFacade", "have deal with network change:" + type);
            }
            return;
        }

        if (Logger.isEnabled()) {
            Logger.warnTrace("PlayerFacade", "should handle onNetworkChange:" + type);
        }
        play(playData.getSource(), null);
    }
}
