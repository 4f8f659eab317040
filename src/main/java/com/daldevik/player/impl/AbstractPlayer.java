/*
 * Base of the engine adapters: holds the Player listeners and the extra callback, and passes each
 * engine event on to them with this player as the source. Surface attach and detach default to
 * setSurface.
 */
package com.daldevik.player.impl;

import android.support.annotation.NonNull;
import android.view.Surface;

import com.daldevik.player.playimpl.ExtraCallBack;

/**
 * Each listener slot holds one listener. Setting another replaces it, and passing null clears it.
 */
public abstract class AbstractPlayer implements Player {

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    /**
     * Carries the engine's extra events, the local-path query and play-status changes, all reached
     * through the last three helpers below.
     */
    private ExtraCallBack extraCallBack;

    @Override
    public void attachSurface(@NonNull Surface surface) {
        // Both the default attach and the default detach go through setSurface, detach with null,
        // so overriding setSurface changes both.
        setSurface(surface);
    }

    @Override
    public void detachSurface() {
        setSurface(null);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setExtraCallback(ExtraCallBack back) {
        extraCallBack = back;
    }

    /**
     * Clears all eight callbacks, the extra callback included, so later engine events reach none
     * of the old listeners. The setters can be called again afterwards.
     */
    public void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onBufferingUpdateListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onErrorListener = null;
        onInfoListener = null;
        extraCallBack = null;
    }

    /**
     * Each notify method does nothing while its listener is null, and it passes this player, not
     * the engine, as the source.
     */
    protected final void notifyOnPrepared() {
        if (onPreparedListener != null) onPreparedListener.onPrepared(this);
    }

    protected final void notifyOnCompletion() {
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    }

    protected final void notifyOnBufferingUpdate(int percent) {
        if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(this, percent);
    }

    protected final void notifyOnSeekComplete() {
        if (onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(this);
    }

    protected final void notifyOnVideoSizeChanged(int width, int height) {
        if (onVideoSizeChangedListener != null) onVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
    }

    /**
     * False when no error listener is set, which tells the engine the error was not handled. With
     * the platform MediaPlayer, that leads to its completion callback.
     */
    protected final boolean notifyOnError(int what, int extra) {
        return onErrorListener != null && onErrorListener.onError(this, what, extra);
    }

    /**
     * Likewise false when no info listener is set.
     */
    protected final boolean notifyOnInfo(int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }

    protected final void notifyOnEvent(int what, int arg1, int arg2, Object obj) {
        if (extraCallBack != null) extraCallBack.onEvent(what, arg1, arg2, obj);
    }

    /**
     * Null when no extra callback is set, so the engine code asking for it must cope with a null
     * path.
     */
    protected final String queryLocalPath() {
        return extraCallBack != null ? extraCallBack.queryLocalPath() : null;
    }

    protected final void notifyOnPlayStatusChange(int status) {
        if (extraCallBack != null) extraCallBack.onPlayStatusChange(status);
    }
}
