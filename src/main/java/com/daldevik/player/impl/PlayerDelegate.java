/*
 * Forwards every Player method unchanged to a wrapped Player, so subclasses such as
 * TextureSurfacePlayer override only the calls they intercept. It keeps no state and adds no
 * checks. Return values, thrown exceptions and the IOException from setDataSource all come
 * straight from the delegate.
 */
package com.daldevik.player.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.daldevik.player.playimpl.ExtraCallBack;

import java.io.IOException;
import java.util.Map;

class PlayerDelegate implements Player{

    /**
     * Protected so subclasses can reach the wrapped player directly, bypassing their own
     * overrides.
     */
    protected final Player delegate;

    public PlayerDelegate(@NonNull Player delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        delegate.setDisplay(sh);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setSurface(Surface surface) {
        // TextureSurfacePlayer calls this through super to push its texture's Surface even while
        // its own setSurface override blocks external calls.
        delegate.setSurface(surface);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        delegate.setDataSource(context, uri, headers);
    }

    @Override
    public void prepareAsync() {
        delegate.prepareAsync();
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public void pause() {
        delegate.pause();
    }

    @Override
    public int getVideoWidth() {
        return delegate.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return delegate.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return delegate.isPlaying();
    }

    @Override
    public void seekTo(int ms) {
        delegate.seekTo(ms);
    }

    @Override
    public long getCurrentPosition() {
        return delegate.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return delegate.getDuration();
    }

    @Override
    public void release() {
        // Only the wrapped player is released; subclasses free their own resources after calling
        // this.
        delegate.release();
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Listener setters hold nothing locally; registration lives entirely in the wrapped
        // player.
        delegate.setOnPreparedListener(listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        delegate.setOnCompletionListener(listener);
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        delegate.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        delegate.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        delegate.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        delegate.setOnErrorListener(listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        delegate.setOnInfoListener(listener);
    }

    @Override
    public void setExtraCallback(ExtraCallBack back) {
        delegate.setExtraCallback(back);
    }

    @Override
    public void setLooping(boolean looping) {
        delegate.setLooping(looping);
    }

    @Override
    public void detachSurface() {
        delegate.detachSurface();
    }

    @Override
    public void attachSurface(@NonNull Surface surface) {
        delegate.attachSurface(surface);
    }

    @Override
    public int getDecodeType() {
        // The decode type reflects the wrapped engine, for example 1 for SystemPlayer.
        return delegate.getDecodeType();
    }

    @Override
    public void setVolume(boolean mute) {
        delegate.setVolume(mute);
    }
}
