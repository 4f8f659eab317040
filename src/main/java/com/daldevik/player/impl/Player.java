/*
 * Defines the engine-neutral player contract with its callback interfaces; AcosPlayer,
 * SystemPlayer, PlayerDelegate and TextureSurfacePlayer implement it. Each callback receives the
 * Player that raised it, so one listener can serve several players. Calls follow the MediaPlayer
 * state order that the implementations forward to: setDataSource, then prepareAsync, then start
 * once onPrepared fires.
 */
package com.daldevik.player.impl;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.daldevik.player.playimpl.ExtraCallBack;

import java.io.IOException;
import java.util.Map;

public interface Player {

    interface OnPreparedListener {

        void onPrepared(Player player);
    }


    interface OnCompletionListener {

        void onCompletion(Player player);
    }


    interface OnBufferingUpdateListener {

        void onBufferingUpdate(Player player, int percent);
    }


    interface OnSeekCompleteListener {

        void onSeekComplete(Player player);
    }


    interface OnVideoSizeChangedListener {

        void onVideoSizeChanged(Player player, int width, int height);
    }

    interface OnErrorListener {

        boolean onError(Player player, int what, int extra);
    }


    interface OnInfoListener {

        boolean onInfo(Player player, int what, int extra);
    }

    //这里可以设置Surface和surfaceHolder
    void setDisplay(SurfaceHolder sh);

    void setSurface(Surface surface);

    /**
     * Attach and detach come as a pair; in AcosPlayer they also unblock and block engine messages.
     */
    void attachSurface(@NonNull Surface surface);

    void detachSurface();

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void prepareAsync();

    void start();

    void stop();

    void pause();

    int getVideoWidth();

    int getVideoHeight();

    boolean isPlaying();

    void seekTo(int ms);

    /**
     * The shown implementations return 0 when the engine is in a state where the position cannot
     * be read.
     */
    long getCurrentPosition();

    long getDuration();

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setExtraCallback(ExtraCallBack back);

    void setLooping(boolean looping);

    /**
     * The shown implementations return 1 for SystemPlayer, and 2 or 3 for AcosPlayer depending on
     * hardware decode.
     */
    int getDecodeType();

    /**
     * Takes a mute flag, not a level; each implementation picks its own unmuted volume.
     */
    void setVolume(boolean mute);
}
