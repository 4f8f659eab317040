/*
 * Adapts the platform MediaPlayer to the Player contract and always reports decode type 1. The
 * constructor is package-private, and PlayerFactory creates this class for every type it does not
 * route to another engine. A PlayerEventListener wrapping this instance receives the seven
 * MediaPlayer callbacks; they are registered at construction and again after release. Playback and
 * query calls forward directly, and the queries absorb IllegalStateException.
 */
package com.daldevik.player.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

public class SystemPlayer extends AbstractPlayer {

    private final MediaPlayer player;
    private final PlayerEventListener listener;

    private final Object lock = new Object();

    private boolean released;

    /**
     * Audio uses the music stream. Listeners are bound last, after the listener has been built
     * around this instance.
     */
    SystemPlayer() {
        synchronized (lock) {
            player = new MediaPlayer();
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        listener = new PlayerEventListener(this);
        bindListeners();
    }

    @Override
    public int getDecodeType() {
        return 1;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Unlike AcosPlayer, a null holder is forwarded to MediaPlayer. After release, the call is
        // dropped under the lock.
        synchronized (lock) {
            if (!released) {
                player.setDisplay(sh);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // Headers go to MediaPlayer in a single call, and an IOException from it reaches the
        // caller.
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        try {
            // MediaPlayer throws IllegalStateException in invalid states; here it is printed and
            // reported as not playing.
            return player.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void seekTo(int ms) {
        player.seekTo(ms);
    }

    @Override
    public long getCurrentPosition() {
        try {
            // Invalid-state reads are printed and return 0, so 0 can also mean the position was
            // unavailable.
            return player.getCurrentPosition();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        try {
            return player.getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void release() {
        // The flag is set first so setDisplay stops forwarding. The listener is then reset and
        // bound again on the released MediaPlayer.
        synchronized (lock) {
            released = true;
            player.release();
        }
        resetListeners();
        bindListeners();
    }

    @Override
    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    @Override
    public void setVolume(boolean mute) {
        // MediaPlayer volume is a 0.0 to 1.0 scalar, so unmuted means full volume on both
        // channels.
        float volume;
        if (mute) {
            volume = 0.0F;
        } else {
            volume = 1.0F;
        }
        player.setVolume(volume, volume);
    }

    private void bindListeners() {
        player.setOnPreparedListener(listener);
        player.setOnBufferingUpdateListener(listener);
        player.setOnCompletionListener(listener);
        player.setOnSeekCompleteListener(listener);
        player.setOnVideoSizeChangedListener(listener);
        player.setOnErrorListener(listener);
        player.setOnInfoListener(listener);
    }
}
