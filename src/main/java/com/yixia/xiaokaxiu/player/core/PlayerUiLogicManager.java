/*
 * Connects one PlayerControl to one optional PlayerUi and a PlayerCallback, and keeps both in step
 * with playback. Player listeners created in init are attached by setPlayer; they update the
 * shared PlayerState flags, feed PlayStatistics and post work to a main-thread handler. The
 * handler runs a one-second progress loop, delayed error handling and retry timeouts through
 * dispatchMessage. Public calls such as start, stop, resume, onNetworkChanged and the app
 * foreground/background hooks read and change the same PlayerState. Playback ends in
 * stopAndReport, which releases the player before reporting. Call setPlayer before any playback
 * call, and call release last.
 */
package com.yixia.xiaokaxiu.player.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.daldevik.player.impl.Player;
import com.daldevik.player.impl.PlayerControl;
import com.daldevik.player.playimpl.ExtraCallBack;
import com.yixia.log.Statistics;
import com.yixia.xiaokaxiu.statistic.PlayStatistics;
import video.yixia.tv.lab.network.NetworkUtils;
import video.yixia.tv.playcorelib.log.PlayerLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 播放器UI逻辑管理器, 对播放器与播放器界面的控制与默认交互进行控制与管理
 *
 */
public class PlayerUiLogicManager implements RepeatDetector.Listener {
    private static final String TAG = "PlayerUiLogicManager";

    /**
     * Required collaborator: it supplies the current PlayContext, receives state codes and tip
     * requests, and decides whether a retry happens.
     */
    final private PlayerCallback callback;

    private Context context;

    /**
     * Flag set shared by every callback and public method; most branches in this class are chosen
     * from its flags, not from the player alone.
     */
    private PlayerState playState;

    //播放器
    private PlayerControl player;
    //播放器UI
    private PlayerUi playerView;
    //播放停滞 检测器
    private RepeatDetector progressTracker;
    //逻辑控制器, 相关消息跟更新
    private PlayerHandler handler;

    private PlayerScene playerType;
    private int sourceType;
    /**
     * Counts loop restarts seen through info 22201. It is sent with each finish report and set
     * back to 0 by resetPlay.
     */
    private int playCount = 0;

    /**
     * Created once by initCallbacks and attached to each new player in setPlayer; release clears
     * some of them.
     */
    private Player.OnCompletionListener completionCallback;
    private Player.OnPreparedListener prepareCallback;
    private Player.OnErrorListener errorCallback;
    private Player.OnVideoSizeChangedListener videoSizeCallback;
    private Player.OnBufferingUpdateListener progressCallback;
    private Player.OnInfoListener infoCallback;
    private ExtraCallBack eventCallback;

    /**
     * 构造
     *
     * @param ctx 容器环境
     * @param type 该播放器所在场景
     * @param sType 播放资源类型
     * @param callback 交互回调接口
     */
    public PlayerUiLogicManager(@NonNull Context ctx, @NonNull PlayerScene type, int sType, @NonNull PlayerCallback callback) {
        this.context = ctx;
        this.playerType = type;
        this.sourceType = sType;
        this.callback = callback;
        // Builds the handler, tracker, state and listeners, so a player can be attached right
        // after construction.
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The handler is tied to the main looper, so every dispatchMessage step runs on the UI
        // thread, whichever thread posts it.
        handler = new PlayerHandler(this);
        progressTracker = new RepeatDetector();
        progressTracker.setListener(this);
        playState = new PlayerState();
        initCallbacks();
    }

    /**
     * 设置播放器实例
     *
     * @param player 播放器实例
     */
    void setPlayer(@NonNull PlayerControl player) {
        this.player = player;
        // Every listener routes back into this manager, so a player replaced here stops reporting
        // to the old setup only if the old player is released.
        this.player.setOnCompletionListener(completionCallback);
        this.player.setOnPreparedListener(prepareCallback);
        this.player.setOnErrorListener(errorCallback);
        this.player.setOnVideoSizeChangedListener(videoSizeCallback);
        this.player.setOnBufferingUpdateListener(progressCallback);
        this.player.setOnInfoListener(infoCallback);
        this.player.setExtraCallback(eventCallback);
    }

    /**
     * 设置播放器UI接口实例
     *
     * @param playerView 播放器UI接口实例对象
     */
    void setPlayerView(PlayerUi playerView) {
        this.playerView = playerView;
        if (null != this.playerView) {
            // The view gets a back reference so it can call into this manager.
            this.playerView.setPlayerUiLogicManager(this);
        }
    }

    /**
     * 重置播放操作
     *
     * @param from
     */
    void resetPlay(int from) {
        // Stops the progress loop before the state is cleared, so no tick can read a half-reset
        // state.
        setProgressTimer(false);
        playCount = 0;
        // Only from values 1, 4 and 5 reset the hidden flag too. For example, from = 2 passes
        // ignoreHide = true and keeps it, while from = 4 passes false.
        boolean ignoreHide = !(from == 1 || from == 5 || from == 4);
        playState.reset(ignoreHide);
        progressTracker.reset();
        if (from == 0) {
            // A new statistics session starts only when from is 0.
            PlayStatistics.getInstance().onStartPlay();
        }
    }

    /**
     * 获取当前播放器状态
     *
     * @return 当前播放器状态
     */
    PlayerState getPlayState() {
        return playState;
    }

    /**
     * 播放模式改变后播放统计
     *
     * @param state
     */
    void onPlayModeChanged(int state) {
        // Mode state 1 tears down without a finish report or a soft reset of the state.
        stopAndReport(state == 1);
    }

    final void releasePlayer() {
        // Detaches the render view by clearing its parent container, then releases the player and
        // drops the reference. Later calls see player == null and fall back to their defaults.
        if (player != null) {
            View renderView = player.getRenderView();
            if (renderView != null && renderView.getParent() != null) {
                ((ViewGroup) renderView.getParent()).removeAllViews();
            }
            player.release(true);
            player = null;
        }
    }

    protected int getVideoWidth() {
        return player != null ? player.getStatus() : 0;
    }

    protected int getVideoHeight() {
        return player != null ? player.getPlayState() : 0;
    }

    /**
     * 获取当前播放器状态
     */
    private int queryStatus() {
        // Returns -1 when no player is attached. Otherwise it returns the player's result for
        // option 259, which is passed on unchanged as the flag in finish reports.
        return player != null ? player.setOption(259, null) : -1;
    }

    /**
     * 组装获取播放信息
     *
     * @return
     */
    private PlayContext getPlayInfoHolder() {
        return callback.getPlayData();
    }

    /**
     * 播放结束后 做播放结果统计
     */
    private void stopAndReport(boolean ignoreReport) {
        // Cancels every pending tick, error and retry message first, so none of them runs against
        // the player that is about to be released.
        handler.removeCallbacksAndMessages(null);
        if (null != playerView) {
            playerView.hide();
        }
        callback.onPlayStateChanged(8);
        // The status, remote URL and decode type are read before releasePlayer, because player is
        // null afterwards.
        final int flag = queryStatus();
        String videoPath = "";
        int decodeType = -1;
        if (player != null) {
            videoPath = player.getExtras().getString("_remote_url", "");
            decodeType = player.getDecodeType();
        }
        releasePlayer();
        // With ignoreReport nothing is sent and the state keeps its flags, so a later stop can
        // still report this session.
        if (ignoreReport) {
            if (PlayerLog.isEnabled()) {
                PlayerLog.info(TAG, "PlayerLogic", "in background play, so ignore statistic");
            }
        } else {
            // Prepared sessions report the tracker's last position and mode divided by 1000. For
            // example, a last value of 12500 is reported as 12.
            if (playState.getPrepared()) {
                PlayStatistics.getInstance().onPause();
                PlayInfo source = getPlayInfoHolder().getSource();
                int ended = playState.getEnded() ? 1 : 0;
                PlayStatistics.getInstance().reportPlayFinish(source, progressTracker.getLastValue() / 1000,
                        progressTracker.getMode() / 1000,
                        playState.getState(),
                        ended, videoPath, decodeType, flag, playCount);
                DebugFlags.traceNetwork = false;
            } else if (playState.getStopped()) {
                PlayInfo source = getPlayInfoHolder().getSource();
                int ended = playState.getEnded() ? 1 : 0;
                PlayStatistics.getInstance().reportPlayFinish(source, 0, 0,
                        (playState.getState() == 0) ? -456 : playState.getState(), ended, videoPath, decodeType, flag, playCount);
                DebugFlags.traceNetwork = false;
            }
        }

        if (!ignoreReport) {
            // Only a reported session is soft reset, which keeps its counters from being reported
            // twice.
            playState.softReset();
        }
    }

    /**
     * 初始化回调接口
     */
    private void initCallbacks() {
        // Each listener is created only if missing, so calling this again keeps existing
        // instances.
        if (completionCallback == null) {
            completionCallback = new CompletionCallback();
        }
        if (errorCallback == null) {
            errorCallback = new ErrorCallback();
        }
        if (prepareCallback == null) {
            prepareCallback = new PrepareCallback();
        }
        if (videoSizeCallback == null) {
            videoSizeCallback = new VideoSizeCallback();
        }
        if (progressCallback == null) {
            progressCallback = new ProgressCallback();
        }
        if (infoCallback == null) {
            infoCallback = new InfoCallback();
        }
        if(eventCallback == null){
            eventCallback = new PlayEventCallback();
        }
    }

    @Override
    public void onRepeatChanged(boolean repeat) {
        if (playerView != null) {
            playerView.setLocked(repeat);
        }
        callback.onPlayStateChanged(repeat ? 5 : 6);
        PlayStatistics.getInstance().onBufferingChanged(repeat);
    }

    private void dispatchMessage(Message msg) {
        // A progress tick reschedules itself only while updateProgress reports playback. The loop
        // therefore stops on its own after pause or release until setProgressTimer(true) restarts
        // it.
        boolean lastLastProgress = false;
        switch (msg.what) {
            case PlayerHandler.MSG_UPDATE_PROGRESS:
                lastLastProgress = updateProgress();
                if (lastLastProgress) {
                    handler.sendEmptyMessageDelayed(PlayerHandler.MSG_UPDATE_PROGRESS, 1000);
                }
                break;
            case PlayerHandler.MSG_VIDEO_PLAY_ERROR:
                onPlayError();
                break;
            case PlayerHandler.MSG_BUFFER_CHECK:
                notifyListener(1, null);
                break;
            case PlayerHandler.MSG_RETRY_TIMEOUT:
                onRetryTimeout();
                break;
            default:
                break;
        }
    }

    private void onRetryTimeout(){
        // Posted by PlayEventCallback 100 ms after an event 1023 or 1024 with arg1 403; it asks
        // the callback to retry with reason 403.
        callback.tryRetry(403);
    }

    /**
     * 处理播放出错
     */
    private void onPlayError() {
        // The error is always reported first. Tip 6 appears only when the callback declines the
        // retry.
        reportError();
        if (!callback.tryRetry(0)) {
            notifyListener(6, null);
        }
    }

    void reportError() {
        // Returns without reporting when there is no PlayContext or no source.
        PlayContext holder = getPlayInfoHolder();
        if (holder == null || holder.getSource() == null) {
            return;
        }

        PlayInfo playInfo = holder.getSource();
        String videoPath = "";
        if (player != null) {
            videoPath = player.getExtras().getString("_remote_url", "");
        }
        // With no remote URL from the player, the reported URL is the backup URL if the ended flag
        // is set, otherwise the primary video URL.
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = playState.getEnded() ? playInfo.getBackupUrl() : playInfo.getVideoUrl();
        }

        String videoId = playInfo.getVideoId();
        String server = PlayStatistics.getInstance().getServerIp();
        int stateCode = playState.getState();
        // A non-zero error code collected from player events takes priority over the state code.
        if (PlayStatistics.getInstance().getErrorCode() != 0) {
            stateCode = PlayStatistics.getInstance().getErrorCode();
        }

        Map<String, String> data = new HashMap<>();
        data.put("error", String.valueOf(stateCode));
        data.put("serverIp", server);
        data.put("videoId", videoId);
        data.put("videoUrl", videoPath);
        Statistics.report(1, "play_error", data);
    }

    /**
     * Runs only from PrepareCallback, when the state was not yet prepared; it does nothing.
     */
    private void onFirstFrame() {
    }

    private void onCompletion() {
        // Not the end of playback: it runs for info 3 and for sources of type 2 after prepare. It
        // shows the UI, starts the progress loop and sends state 1.
        PlayStatistics.getInstance().onPrepare();
        if (null != playerView) {
            playerView.show();
        }
        setProgressTimer(true);
        if (null != callback) {
            callback.onPlayStateChanged(1);
        }
    }

    /**
     * 更新进度条
     */
    private boolean updateProgress() {
        // Returns true only while a player is attached and playing. The UI and callback are not
        // updated on ticks where the tracker's recordValue returns true.
        boolean playing = false;
        if(player!=null && player.isPlaying()) {
            int progress = player.getCurrentPosition();
            int duration = player.getDuration();
            playing = true;
            if (!progressTracker.recordValue(progress)) {
                if (null != playerView) {
                    playerView.updateProgress(progress, duration);
                }
                if (null != callback) {
                    callback.onProgressChanged(progress, duration);
                }
            }
        }

        return playing;
    }

    /**
     * 设置更新进度条机制
     *
     * @param start
     */
    private void setProgressTimer(boolean start) {
        // Existing ticks are removed first, so at most one progress message is ever pending,
        // however often this is called.
        handler.removeMessages(PlayerHandler.MSG_UPDATE_PROGRESS);
        if (start) {
            handler.sendEmptyMessageDelayed(PlayerHandler.MSG_UPDATE_PROGRESS, 1000);
        }
    }

    /**
     * 调节视频横竖屏
     */
    private void adjustVideoSize() {
        if (player != null && player.getRenderView() != null) {
            // Sizes the video to the render view's parent. Before that parent has been measured,
            // its measured sizes are 0.
            ViewGroup parent = (ViewGroup) player.getRenderView().getParent();
            if (parent != null) {
                int width = parent.getMeasuredWidth(), height = parent.getMeasuredHeight();
                player.setVideoSize(width, height, true);
            }
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * 判断播放器是否准备好
     *
     * @return 播放器状态
     */
    public boolean isPrepared() {
        return player != null && player.isPrepared();
    }

    /**
     * 重调视频大小
     *
     * @param width  视频宽度
     * @param height 视频高度
     */
    void resizeVideo(int width, int height) {
        if (null != player) {
            player.setVideoSize(width, height, true);
        }
    }

    /**
     * 设置播放音量
     *
     * @param volume 音量大小
     */
    void setVolume(int volume) {
        if (null != player) {
            // Volume is passed as the value of player option 261; the call does nothing without a
            // player.
            player.setOption(261, volume);
        }
    }

    /**
     * 处理焦点改变
     *
     * @param hasFocus 是否有焦点
     */
    void onFocusChanged(boolean hasFocus) {
        // Gaining focus while playing sets the buffering flag and stops with reason 4. Losing
        // focus resumes only if that flag was set, so a pause made any other way is not undone
        // here.
        if (hasFocus && player != null && player.isPlaying()) {
            playState.setBuffering(true);
            stop(4);
        } else if (!hasFocus && playState.getBuffering()) {
            playState.setBuffering(false);
            resume();
        }
    }

    /**
     * 恢复播放器并继续播放  可用于恢复播放器到某个状态
     */
    void resumeIfNeeded() {
        // Resumes only when the released flag is set, and clears it first so a second call does
        // nothing.
        if (playState != null && playState.getReleased()) {
            playState.setReleased(false);
            resume();
        }
    }

    /**
     * 执行播放
     */
    public void start() {
        // The playing flag follows DebugFlags.verbose; checkPlayPermission reads it on mobile
        // networks.
        playState.setPlaying(DebugFlags.verbose);
        playState.setSeeking(false);
        // Playback resumes directly when a stop marked the state completed or the player is
        // prepared. Otherwise the callback is asked to load it through Request_ExecutePlay.
        boolean result = playState.getCompleted() || player != null && player.isPrepared();
        if (result) {
            playState.setCompleted(false);
            notifyListener(9, null);
            resume();
        }
        if (!result) {
            callback.onRequest("Request_ExecutePlay", null);
        }
    }

    /**
     * 切换网络后处理
     *
     * @return 网络改变后可能产生的中断是否被处理
     */
    public boolean onNetworkChanged() {
        // Before prepare, outside the BbFriends scene, the change is absorbed and only a visible
        // UI gets a network tip.
        if (!playState.getPrepared() && playerType != PlayerScene.BbFriends) {
            if (PlayerLog.isEnabled()) {
                PlayerLog.debug(TAG, "ignore network change, because not start");
            }

            if (playerView != null && playerView.isShowing()) {
                handleNetworkType();
            }
            return true;
        }

        // While the muted flag is set, the change only sets the hidden flag.
        if (playState.getMuted()) {
            if (PlayerLog.isEnabled()) {
                PlayerLog.debug(TAG, "ignore network change, because paster ad is showing");
            }
            playState.setHidden(true);
            return true;
        }
        // Network-change checks use request 3 and are never counted as user actions.
        if (checkPlayPermission(3, false, false, false)) {
            if (player != null && player.isPrepared()) {
                notifyListener(9, null);
                // A completed flag set by an earlier network stop is cleared. Playback resumes
                // unless the started flag is set, in which case the error flag is set and
                // onAppForeground resumes later.
                if (playState.getCompleted()) {
                    playState.setCompleted(false);
                    if (playState.getStarted()) {
                        playState.setError(true);
                    } else {
                        //直接resume
                        resume();
                    }
                }
            } else {
                if (playState.getSeeking()) {
                    playState.setSeeking(false);
                }
                // Only in the BbFriends scene can an unprepared player reach this point, so this
                // is the one path that returns false.
                if (!playState.getPrepared() && playerType == PlayerScene.BbFriends) {
                    return false;
                }
                if (playState.getPrepared() && playState.getPlaying()) {
                    if (PlayerLog.isEnabled()) {
                        PlayerLog.debug(TAG, "ignore network change, this maybe is system video view wait for resume");
                    }
                } else {
                    handleNetworkType();
                }
            }
        } else {
            // Permission denied: a playing player is stopped with reason 2 and marked completed,
            // so a later permitted change can resume it.
            if (playState.getPrepared()) {
                if (player != null && player.isPlaying()) {
                    playState.setCompleted(true);
                    stop(2);
                }
            } else if (playState.getStopped()) {
                playState.setSeeking(true);
                callback.onRequest("Request_StopLoadVideo4Network", null);
            } else if (callback.getPlayData().hasSource()) {
                handleNetworkType();
            } else {
                if (PlayerLog.isEnabled()) {
                    PlayerLog.debug(TAG, "ignore network change");
                }
            }
        }
        return true;
    }

    /**
     * 检查网络连接状态, 并提示给UI客户端
     */
    private void handleNetworkType() {
        // Maps the current network to a tip: none gives 4, Wi‑Fi gives 5 and any other type gives
        // 3.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
        // 没网络
        if (networkType == NetworkUtils.NetworkType.OFF) {
            // 提示：没有可用的网络连接
            notifyListener(4, null);
            return;
        }
        if (networkType == NetworkUtils.NetworkType.WIFI) {
            // 正在使用WIFI网络
            notifyListener(5, null);
            return;
        } else {
            // 正在使用流量, 如果中断了, 需要提示继续播放
            notifyListener(3, null);
            return;
        }
    }

    /**
     * 停止播放
     *
     * @param stopBy 停止播放Key值
     */
    public boolean stop(int stopBy) {
        // Always returns true. Playback, the muted flag (true only for stopBy 7), the progress
        // loop and pause statistics change only if the player was playing. The view and callback
        // are updated in every case.
        if (player != null && player.isPlaying()) {
            player.pause();
            playState.setMuted(stopBy == 7);
            setProgressTimer(false);
            PlayStatistics.getInstance().onPause();
        }
        if (null != playerView) {
            playerView.setFullscreen(false);
        }
        if (callback != null) {
            callback.onPlayStateChanged(4);
        }
        return true;
    }

    /**
     * player.start is called only when the player is not playing. startBy 1, used after prepare,
     * restarts the progress loop and play statistics even if playback is already running.
     */
    private void startPlayback(int startBy) {
        if (player != null) {
            boolean playing = player.isPlaying();
            if ((!playing || startBy == 2) && !playing) {
                player.start();
            }
            if (!playing || startBy == 1) {
                setProgressTimer(true);
                PlayStatistics.getInstance().onPlay();
            }
        }
        if (null != playerView) {
            playerView.setFullscreen(true);
        }
        if (callback != null) {
            callback.onPlayStateChanged(3);
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Resuming uses startBy 0, so nothing is restarted when the player is already playing.
        startPlayback(0);
    }

    /**
     * 检查播放权限
     *
     * @param request 播放中断提示值
     * @param byUser 是否由用户触发
     * @param showTip 是否要显示提示
     * @param checkVal 暂时没用
     * @return 是否有播放权限
     */
    public boolean checkPlayPermission(int request, boolean byUser, boolean showTip, boolean checkVal) {
        // The Audio scene skips all checks.
        if (PlayerScene.Audio == playerType) {
            return true;
        }
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(context);
        // Without a network, tip 4 is sent with the _byUser flag and play is refused.
        if (networkType == NetworkUtils.NetworkType.OFF) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("_byUser", byUser);
            notifyListener(4, bundle);
            return false;
        } else if (networkType == NetworkUtils.NetworkType.WIFI) {
            return true;
        }
        // On a network other than Wi‑Fi, play is allowed only if the playing flag is set.
        // Otherwise tip 3 is sent with _byUser and play is refused.
        if (!playState.getPlaying()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("_byUser", byUser);
            notifyListener(3, bundle);
            return false;
        }
        return true;
    }

    /**
     * 通知播放器UI做相应改变
     *
     * @param request
     * @param info
     */
    void notifyListener(int request, Bundle info) {
        // The view gets the request together with its bundle, while the callback receives only the
        // request code.
        if (null != playerView) {
            playerView.setPlayData(request, info);
        }
        if (null != callback) {
            callback.onTipLayer(request);
        }
    }

    /**
     * APP FRONT
     */
    void onAppForeground() {
        // Resumes only if onAppBackground or prepare set the error flag, so a pause made by the
        // user stays paused.
        playState.setStarted(false);
        if (playState.getError()) {
            playState.setError(false);
            resume();
        }
    }

    /**
     * APP BACKGROUND
     */
    void onAppBackground() {
        // The started flag makes a prepare that finishes in the background stop at once. The error
        // flag marks a stop made here so that onAppForeground resumes it.
        playState.setStarted(true);
        if (player != null && player.isPlaying()) {
            playState.setError(true);
            stop(1);
        }
    }

    void release() {
        // Pending messages are removed before fields are nulled, so no queued tick or error runs
        // against cleared references.
        handler.removeCallbacksAndMessages(null);
        completionCallback = null;
        progressCallback = null;
        errorCallback = null;
        prepareCallback = null;
        player = null;
        progressTracker = null;
        playerView = null;
        eventCallback = null;
    }

    /**
     * Holds its owner weakly, so queued delayed messages do not keep a dropped manager alive. Once
     * the owner is collected, messages are ignored.
     */
    private static class PlayerHandler extends Handler {

        private WeakReference<PlayerUiLogicManager> owner;

        PlayerHandler(PlayerUiLogicManager target) {
            super(Looper.getMainLooper());
            owner = new WeakReference<PlayerUiLogicManager>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayerUiLogicManager target = owner.get();
            if (null != target) {
                target.dispatchMessage(msg);
            }
        }

        /**
         * what codes handled by dispatchMessage.
         */
        public static final int MSG_UPDATE_PROGRESS = 256;
        public static final int MSG_VIDEO_PLAY_ERROR = 257;
        public static final int MSG_BUFFER_CHECK = 258;
        public static final int MSG_RETRY_TIMEOUT = 259;
    }

    /**
     * Maps player info codes to statistics and state changes and always reports them as handled.
     */
    private class InfoCallback implements Player.OnInfoListener {

        @Override
        public boolean onInfo(Player mp, int what, int extra) {
            if (what == 701) {
                PlayStatistics.getInstance().onBufferStatusChanged(0);
            } else if (what == 702) {
                PlayStatistics.getInstance().onBufferStatusChanged(100);
            } else if (what == 600) {
                PlayStatistics.getInstance().onBufferStatusChanged(extra);
            } else if (what == 22201) {
                // Extra 2 also schedules tip 1 through MSG_BUFFER_CHECK one second later.
                if (extra == 2 && handler != null) {
                    handler.sendEmptyMessageDelayed(PlayerHandler.MSG_BUFFER_CHECK, 1000);
                }
                PlayContext holder = getPlayInfoHolder();
                if (holder != null && progressTracker != null) {
                    final int code = queryStatus();
                    int videoDuration = -1;
                    int decodeType = -1;
                    String videoPath = "";
                    if (player != null) {
                        decodeType = player.getDecodeType();
                        videoDuration = player.getDuration();
                        videoPath = player.getExtras().getString("_remote_url", "");
                    }
                    // The player duration is used in seconds. If it is -1, the tracker mode in
                    // seconds is used instead. For example, 15000 gives 15, which is reported as
                    // both played and total time.
                    int duration = -1 == videoDuration ? progressTracker == null ? 0 : progressTracker.getMode() / 1000 : videoDuration / 1000;
                    PlayStatistics.getInstance().onPause();
                    PlayStatistics.getInstance().reportPlayFinish(
                            holder.getSource(),
                            duration,
                            duration,
                            playState.getState(),
                            0,
                            videoPath, decodeType, code, playCount);
                    // Both resets run after the report, so the next loop starts with cleared
                    // flags. Extra 2 starts new statistics, while other extras mark the state
                    // prepared and playing again.
                    playState.softReset();
                    playState.reset(false);
                    if (extra == 2) {
                        PlayStatistics.getInstance().onStartPlay();
                        PlayStatistics.getInstance().onSetUriToVideoView();
                    } else {
                        playState.setPrepared(true);
                        playState.setStopped(false);
                        PlayStatistics.getInstance().onPlay();
                    }
                    playCount++;
                }
            } else if (what == 22202) {
                // A state code of 0 is stored as -459, so a non-zero state always marks this
                // event.
                playState.setState(extra == 0 ? -459 : extra);
            } else if (what == 3) {
                if (player != null) {
                    onCompletion();
                }
            } else if (what == 4) {
                PlayStatistics.getInstance().setDnsResolveTime(extra);
            } else if (what == 5) {
                PlayStatistics.getInstance().setSocketConnectTime(extra);
            } else if (what == 6) {
                PlayStatistics.getInstance().setSocketPacketTime(extra);
            } else if (what == 7) {
                PlayStatistics.getInstance().setStreamPacketTime(extra);
            } else if (what == 8) {
                PlayStatistics.getInstance().setDecodeFrameTime(extra);
            }

            return true;
        }
    }

    /**
     * Ignores the reported size and refits the video to its parent container.
     */
    private class VideoSizeCallback implements Player.OnVideoSizeChangedListener {

        @Override
        public void onVideoSizeChanged(Player mp, int width, int height) {
            adjustVideoSize();
        }
    }

    private class ErrorCallback implements Player.OnErrorListener {

        @Override
        public boolean onError(Player mp, int what, int extra) {
            if (PlayerLog.isEnabled()) {
                PlayerLog.debug(TAG, "error what = " + what + "; extra =" + extra);
            }
            // Only the first error is handled until the loading flag is cleared. Errors are also
            // ignored while no view is attached.
            if (playState.getLoading() || playerView == null) {
                PlayerLog.debug(TAG, "should ignore error msg");
                return true;
            }
            playState.setLoading(true);
            // Error 0 is stored as -459, in the same way as info 22202.
            playState.setState(what == 0 ? -459 : what);
            // The error is handled 100 ms later through the handler, and at most one such message
            // is pending.
            if (!handler.hasMessages(PlayerHandler.MSG_VIDEO_PLAY_ERROR)) {
                handler.sendEmptyMessageDelayed(PlayerHandler.MSG_VIDEO_PLAY_ERROR, 100);
            }
            return true;
        }
    }

    /**
     * Feeds network and error events from the player into PlayStatistics and schedules the 403
     * retry.
     */
    private class PlayEventCallback implements ExtraCallBack {

        @Override
        public void onEvent(int what, int arg1, int arg2, Object object) {
            if(PlayerLog.isEnabled()){
                PlayerLog.trace(TAG, "what = "+ what + "; arg1 = "+arg1+"; arg2 = "+arg2+"; obj = "+object);
            }
            switch (what){
                case 1030:
                    PlayStatistics.getInstance().setPreCacheDuration(arg1);
                    break;
                case 1022:
                    PlayStatistics.getInstance().setServerIp(String.valueOf(object));
                    break;
                case 1029:
                    PlayStatistics.getInstance().setRedirectUrl(String.valueOf(object));
                    break;
                case 1023:
                case 1024:
                case 1025:
                case 1031:
                    if(what == 1023){
                        PlayStatistics.getInstance().setHttpCode(arg2);
                    }
                    PlayStatistics.getInstance().appendErrorExtras(what+":"+arg1+":"+arg2);
                    // The first error code is kept, except that 1031 may be replaced. For example,
                    // 1031 then 1024 keeps 1024, while 1024 then 1031 keeps 1024.
                    if(PlayStatistics.getInstance().getErrorCode() == 0 || PlayStatistics.getInstance().getErrorCode() == 1031){
                        PlayStatistics.getInstance().setErrorCode(what);
                    }
                    if ((what == 1023 || what == 1024)
                            && arg1 == 403 && handler != null) {
                        // An earlier pending timeout is removed, so repeated 403 events lead to
                        // one retry 100 ms after the last of them.
                        handler.removeMessages(PlayerHandler.MSG_RETRY_TIMEOUT);
                        handler.sendEmptyMessageDelayed(PlayerHandler.MSG_RETRY_TIMEOUT, 100);
                    }
                    break;
            }
        }

        @Override
        public String queryLocalPath() {
            return null;
        }

        @Override
        public void onPlayStatusChange(int status) {

        }
    }

    /**
     * Marks the state prepared and starts playback or, when the app is in the background, stops it
     * again.
     */
    private class PrepareCallback implements Player.OnPreparedListener {

        @Override
        public void onPrepared(Player mediaPlayer) {
            if (PlayerLog.isEnabled()) {
                PlayerLog.info(TAG, "watchPreCache", "outer receive onPrepare");
            }

            // Taken before setPrepared, so onFirstFrame runs only on the first prepare since the
            // state was reset.
            final boolean oldVal = playState.getPrepared();

            playState.setPrepared(true);
            playState.setStopped(false);
            adjustVideoSize();
            int videoDuration = player.getDuration();
            // The tracker's mode is seeded with the full duration; stopAndReport later reports it
            // divided by 1000.
            progressTracker.setMode(videoDuration);
            // A prepare that finishes while the started flag is set stops at once and sets the
            // error flag, so onAppForeground resumes it.
            if (playState.getStarted()) {
                playState.setError(true);
                stop(1);
            } else {
                // Playback starts only if the network check with request 2 allows it. The progress
                // loop is started either way.
                if (checkPlayPermission(2, false, false, false)) {
                    startPlayback(1);
                }
                setProgressTimer(true);
            }
            if (!oldVal) {
                onFirstFrame();
            }
            PlayContext holder = callback.getPlayData();
            if (holder.getSource().getType() == 2) {
                onCompletion();
            }
        }
    }

    private class CompletionCallback implements Player.OnCompletionListener {


        @Override
        public void onCompletion(Player mp) {
            // State 7 is sent before stopAndReport, which releases the player and then sends state
            // 8.
            PlayerUiLogicManager.this.callback.onPlayStateChanged(7);
            stopAndReport(false);
        }
    }

    private class ProgressCallback implements Player.OnBufferingUpdateListener {

        @Override
        public void onBufferingUpdate(Player mp, int percent) {
            if (playerView != null) {
                // Passes the buffering percent straight to the view's tip layer.
                playerView.setTipLayer(percent);
            }
        }
    }
}
