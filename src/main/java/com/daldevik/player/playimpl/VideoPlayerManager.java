/*
 * The one platform MediaPlayer that SystemVideoViewTexNew views share. openVideo binds it to a
 * view, whose listeners receive the player's events; the view's SurfaceTexture becomes the
 * player's surface once it is available. Option 261 sets the volume (2 mutes).
 */
package com.daldevik.player.playimpl;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;

import java.util.Map;

/**
 * Every call acts on the current player only. openVideo releases the previous player first, so
 * only one video is loaded at a time.
 */
public class VideoPlayerManager implements TextureView.SurfaceTextureListener {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    /**
     * Null before the first openVideo and after release.
     */
    private MediaPlayer player;
    /**
     * Each engine callback reads this field when it fires, so events go to whichever view is bound
     * at that moment.
     */
    private VideoViewCallbacks view;
    /**
     * Owned here. onSurfaceTextureAvailable releases any previous Surface before wrapping a new
     * one, and onSurfaceTextureDestroyed clears the field. release() leaves it alone.
     */
    private Surface surface;
    /**
     * True from onPrepared until the next release. It gates start, isPlaying, getDuration and
     * getCurrentPosition.
     */
    private boolean prepared;
    private int bufferPercentage;

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void openVideo(VideoViewCallbacks target, String path, Map<String, String> headers, Bundle burden) {
        // Drops the previous player and resets prepared and the buffer percentage. The view field
        // is kept here but is replaced on the next line.
        release(false);
        view = target;
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // prepared is set before the view's listener runs, so that listener can call start() right
        // away.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (view != null && view.getOnPreparedListener() != null) view.getOnPreparedListener().onPrepared(mp);
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            bufferPercentage = percent;
            if (view != null && view.getOnBufferingUpdateListener() != null) view.getOnBufferingUpdateListener().onBufferingUpdate(mp, percent);
        });
        player.setOnCompletionListener(mp -> {
            if (view != null && view.getOnCompletionListener() != null) view.getOnCompletionListener().onCompletion(mp);
        });
        // False when no view or no listener is bound, leaving the error unhandled for MediaPlayer.
        player.setOnErrorListener((mp, what, extra) ->
                view != null && view.getOnErrorListener() != null && view.getOnErrorListener().onError(mp, what, extra));
        player.setOnInfoListener((mp, what, extra) ->
                view != null && view.getOnInfoListener() != null && view.getOnInfoListener().onInfo(mp, what, extra));
        player.setOnSeekCompleteListener(mp -> {
            if (view != null && view.getOnSeekCompleteListener() != null) view.getOnSeekCompleteListener().onSeekComplete(mp);
        });
        player.setOnVideoSizeChangedListener((mp, w, h) -> {
            if (view != null && view.getOnVideoSizeChangedListener() != null) view.getOnVideoSizeChangedListener().onVideoSizeChanged(mp, w, h);
        });
        // A texture that already exists is attached now. Otherwise the new player has no surface
        // until onSurfaceTextureAvailable is called on this manager.
        if (target.getVideoView() instanceof TextureView) {
            SurfaceTexture texture = ((TextureView) target.getVideoView()).getSurfaceTexture();
            if (texture != null) {
                onSurfaceTextureAvailable(texture, 0, 0);
            }
        }
        try {
            // Looping is read only from this call's bundle, and a null bundle means no looping.
            player.setLooping(burden != null && burden.getBoolean("isLoop", false));
            player.setDataSource(target.getVideoView().getContext(), Uri.parse(path), headers);
            // The view hears that preparing has begun only after setDataSource has succeeded.
            if (target.getOnDoingPrepareAsyncListener() != null) {
                target.getOnDoingPrepareAsyncListener().onDoingPrepareAsync();
            }
            player.prepareAsync();
        } catch (Exception e) {
            if (target.getOnErrorListener() != null) {
                // A throw from setDataSource or prepareAsync reaches the given view's error
                // listener as MEDIA_ERROR_UNKNOWN with extra 0. The player stays in the field
                // until the next release.
                target.getOnErrorListener().onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void release(boolean clearTargetState) {
        // A second call finds player null and only resets the flags.
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferPercentage = 0;
        if (clearTargetState) {
            // The view is unbound only when clearTargetState is set.
            view = null;
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int setOption(int id, Object option) {
        if (id == 261 && option instanceof Integer && player != null) {
            // For example, option 2 gives volume 0 on both channels, and any other Integer gives
            // 1.0. With no player, the call returns -1.
            float volume = (Integer) option == 2 ? 0f : 1f;
            player.setVolume(volume, volume);
            return 0;
        }
        return -1;
    }

    public void pause() {
        // isPlaying already checks that a player exists and is prepared, so pausing before
        // preparation does nothing.
        if (isPlaying()) {
            player.pause();
        }
    }

    public void start() {
        // Ignored until onPrepared has fired for the current player.
        if (player != null && prepared) {
            player.start();
        }
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public int getBufferPercentage() {
        // The last percent reported by onBufferingUpdate, reset to 0 by release.
        return bufferPercentage;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The previous Surface is released before the new texture is wrapped, so only one Surface
        // is held at a time.
        if (surface != null) {
            surface.release();
        }
        surface = new Surface(texture);
        if (player != null) {
            // With no player yet, the Surface is only stored.
            player.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // The player is detached from the Surface before the Surface is released, so it is
            // never left drawing into a released one.
            player.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself, since nothing
        // here keeps the texture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
