/*
 * A TextureView that stores playback listeners and forwards every playback command to the shared
 * VideoPlayerManager singleton. Calls such as openVideo, pause, start, release, setOption and the
 * position and duration queries go to the manager. The manager reads the listeners, extra callback
 * and the view itself back through the VideoViewCallbacks getters. Because the manager is
 * registered as the surface texture listener at construction, surface lifecycle events reach it
 * directly. After release, every listener and the surface listener are detached, so the view
 * reports nothing more until new ones are set.
 */
package com.daldevik.player.playimpl;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import com.lanveto.media.ACOSMediaPlayer;

import java.util.Map;

import video.yixia.tv.playcorelib.log.PlayerLog;

@TargetApi(14)
public class SystemVideoViewTexNew extends TextureView implements VideoPlayerView {
    private String tag = "SystemVideoViewTexNew";
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private ExtraCallBack extraCallBack;
    private int videoWidth;
    private int videoHeight;
    /**
     * Created lazily by getBurden; setBurden merges into it and never replaces it.
     */
    private Bundle burden;
    /**
     * Holds the last Integer passed to setOption with id 261; other ids and other value types
     * leave it unchanged.
     */
    private int extraValue = 0;

    public SystemVideoViewTexNew(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        if (PlayerLog.isDebugEnabled()) {
            PlayerLog.debug(tag, "In the constructor of FFmpegVideoViewTexNew");
        }
        // Registering the singleton means surface available, size and destroy events go to the
        // manager, not to this view.
        setSurfaceTextureListener(VideoPlayerManager.getInstance());
    }

    private void clearListeners() {
        preparedListener = null;
        bufferingUpdateListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        seekCompleteListener = null;
        videoSizeChangedListener = null;
        extraCallBack = null;
        // Detaching the surface listener stops a released view from sending further surface events
        // to the manager.
        setSurfaceTextureListener(null);
    }

    /**
     * Never returns null: the first call creates an empty Bundle, and later calls return that same
     * instance.
     */
    public Bundle getBurden() {
        if (burden == null) {
            burden = new Bundle();
        }
        return burden;
    }

    public void setBurden(Bundle bundle) {
        // A null or empty bundle is ignored. Otherwise its entries are copied into the stored
        // bundle, and matching keys are overwritten by putAll.
        if (null != bundle && !bundle.isEmpty()) {
            getBurden().putAll(bundle);
        }
    }

    public void setVideoPath(String path) {
        // Opens with null headers and a null bundle; the view's own getBurden() contents are not
        // passed here.
        openVideo(path, null, null);
    }

    public void openVideo(String path, Map<String, String> headers, Bundle burden) {
        // The manager receives this view itself, which is how it later reaches the listeners and
        // getVideoView. The manager is registered again as the surface listener, since release
        // detaches it.
        setSurfaceTextureListener(VideoPlayerManager.getInstance());
        VideoPlayerManager.getInstance().openVideo(this, path, headers, burden);
    }

    @Override
    public void release(boolean cleartargetstate) {
        // The manager is released first, while the listeners are still set; clearing them comes
        // afterwards.
        VideoPlayerManager.getInstance().release(cleartargetstate);
        this.clearListeners();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        this.seekCompleteListener = l;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener l) {
        this.videoSizeChangedListener = l;
    }

    /**
     * Does nothing: the listener is dropped, and getOnDoingPrepareAsyncListener always returns
     * null.
     */
    public void setOnDoingPrepareAsyncListener(ACOSMediaPlayer.DoingPrepareAsyncListener listener) {

    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        this.infoListener = l;
    }

    public void setExtraCallback(ExtraCallBack extraCb) {
        this.extraCallBack = extraCb;
    }

    /**
     * Does nothing; the flag is not stored or forwarded.
     */
    public void setHardWareFlag(boolean hardWareFlag) {

    }

    @Override
    public boolean isPlaying() {
        return VideoPlayerManager.getInstance().isPlaying();
    }

    @Override
    public int setOption(int id, Object option) {
        // Only an Integer value for id 261 is recorded. Every option, including this one, is still
        // forwarded, and the manager's result is returned.
        if (id == 261 && option instanceof Integer) {
            extraValue = (int) option;
        }
        return VideoPlayerManager.getInstance().setOption(id, option);
    }

    @Override
    public void pause() {
        VideoPlayerManager.getInstance().pause();
    }

    @Override
    public void start() {
        VideoPlayerManager.getInstance().start();
    }

    @Override
    public int getDuration() {
        return VideoPlayerManager.getInstance().getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return VideoPlayerManager.getInstance().getCurrentPosition();
    }

    @Override
    public boolean isPrepared() {
        return VideoPlayerManager.getInstance().isPrepared();
    }

    public int getBufferPercentage() {
        return VideoPlayerManager.getInstance().getBufferPercentage();
    }

    @Override
    public ACOSMediaPlayer.DoingPrepareAsyncListener getOnDoingPrepareAsyncListener() {
        // Always null, whatever was passed to setOnDoingPrepareAsyncListener.
        return null;
    }

    @Override
    public MediaPlayer.OnPreparedListener getOnPreparedListener() {
        return preparedListener;
    }

    @Override
    public MediaPlayer.OnBufferingUpdateListener getOnBufferingUpdateListener() {
        return bufferingUpdateListener;
    }

    @Override
    public MediaPlayer.OnCompletionListener getOnCompletionListener() {
        return completionListener;
    }

    @Override
    public MediaPlayer.OnErrorListener getOnErrorListener() {
        return errorListener;
    }

    @Override
    public MediaPlayer.OnInfoListener getOnInfoListener() {
        return infoListener;
    }

    @Override
    public MediaPlayer.OnSeekCompleteListener getOnSeekCompleteListener() {
        return seekCompleteListener;
    }

    @Override
    public MediaPlayer.OnVideoSizeChangedListener getOnVideoSizeChangedListener() {
        return videoSizeChangedListener;
    }

    @Override
    public ExtraCallBack getOnExtraCallBack() {
        return extraCallBack;
    }

    @Override
    public View getVideoView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When both sizes are positive, the measure specs are ignored: with 640 by 360 the view
        // measures exactly 640x360. If either is 0, TextureView's default measuring applies.
        if (videoWidth > 0 && videoHeight > 0) {
            setMeasuredDimension(videoWidth, videoHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public int getDecodeType() {
        // Always reports decode type 1; no other value is returned.
        return 1;
    }
}
