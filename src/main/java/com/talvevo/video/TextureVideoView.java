/*
 * Plays one video through a MediaPlayer that draws into a Surface made from this view's
 * SurfaceTexture. openVideo runs only once both the path and the surface exist, so whichever
 * arrives second opens the player and replaces any earlier one. Start, pause, completion and
 * release report the playing flag to the play-state listener. When the texture is destroyed, the
 * player and surface are freed but the path is kept, so a new texture reopens the same video.
 */
package com.talvevo.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/** A video player drawn on a TextureView, so it can be scaled and moved like any view. */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /** Told when playback starts or stops. */
    public interface OnPlayStateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private OnPlayStateListener onPlayStateListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        openVideo();
    }

    /**
     * These setters only store the listener, and openVideo copies it onto a new player. A listener
     * set after the video is opened does not reach the current player.
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnPlayStateListener(OnPlayStateListener listener) {
        onPlayStateListener = listener;
    }

    private void openVideo() {
        if (videoPath == null || surface == null) {
            return;
        }
        // Frees any previous player first, so a new path or a new surface does not leave the old
        // player running.
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setOnPreparedListener(onPreparedListener);
            mediaPlayer.setOnErrorListener(onErrorListener);
            // Wrapped so the play-state listener hears false before the caller's completion
            // listener runs.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    notifyState(false);
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // The error listener gets the player before it is released, with MEDIA_ERROR_UNKNOWN
            // and extra 0.
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            release();
        }
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            notifyState(true);
        }
    }

    public void pause() {
        // The isPlaying check keeps a pause of an idle player from sending another false.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyState(false);
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            // Runs only when a player existed, so repeated release calls notify once.
            notifyState(false);
        }
    }

    private void notifyState(boolean playing) {
        if (onPlayStateListener != null) {
            onPlayStateListener.onPlayStateChanged(playing);
        }
    }

    /** Scales the video of videoWidth x videoHeight to fill viewWidth x viewHeight, centred, keeping its aspect. */
    public void resizeVideo(float videoWidth, float videoHeight, float viewWidth, float viewHeight) {
        // Any zero or negative size, such as a video size not yet known, leaves the current
        // transform unchanged.
        if (videoWidth <= 0 || videoHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // TextureView first stretches the frame to the view, and the larger ratio makes the video
        // cover the view and crop the overflow. For a 1920x1080 video in a 1080x1080 view, scale =
        // max(0.5625, 1) = 1, so x = 1920/1080 ≈ 1.78 and y = 1, pivoted at (540, 540). The frame
        // keeps 16:9 and its sides fall outside the view.
        float scale = Math.max(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is released first because it draws into the Surface released next.
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
