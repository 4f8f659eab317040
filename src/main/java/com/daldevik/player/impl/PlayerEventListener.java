/*
 * The one sink an engine adapter registers with its engine: every MediaPlayer callback and every
 * extra event goes on to the adapter's own listeners, with the adapter as the source.
 */
package com.daldevik.player.impl;

import android.media.MediaPlayer;

import com.daldevik.player.playimpl.ExtraCallBack;

/**
 * Keeps no state of its own beyond the adapter, so one instance can be registered for every
 * callback type of the engine at once.
 */
public class PlayerEventListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        ExtraCallBack {

    /**
     * Its notify methods are protected, and they are reachable here because both classes share a
     * package.
     */
    private final AbstractPlayer player;

    public PlayerEventListener(AbstractPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The MediaPlayer argument is dropped, and listeners see the adapter instead.
        player.notifyOnPrepared();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.notifyOnCompletion();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        player.notifyOnBufferingUpdate(percent);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        player.notifyOnSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        player.notifyOnVideoSizeChanged(width, height);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The adapter's answer goes back to the engine unchanged. It is false when the adapter has
        // no error listener.
        return player.notifyOnError(what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return player.notifyOnInfo(what, extra);
    }

    @Override
    public void onEvent(int what, int arg1, int arg2, Object obj) {
        player.notifyOnEvent(what, arg1, arg2, obj);
    }

    @Override
    public String queryLocalPath() {
        // Answers the engine's question at once from the adapter's extra callback, or with null if
        // none is set.
        return player.queryLocalPath();
    }

    @Override
    public void onPlayStatusChange(int status) {
        player.notifyOnPlayStatusChange(status);
    }
}
