package com.yixia.xiaokaxiu.localvideo.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talvevo.video.TextureVideoView;

/**
 * The preview of a video being imported: a TextureVideoView that also reports info, size and
 * seek events of its player, its duration and size once prepared, and taps on itself.
 */
public class LocalVideoView extends TextureVideoView {

    /** Told when the preview is tapped; true when the tap was handled. */
    public interface OnTouchEventListener {
        boolean onClick();
    }

    private MediaPlayer player;
    private OnTouchEventListener onTouchEventListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private int videoOrientation;

    public LocalVideoView(Context context) {
        super(context);
    }

    public LocalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                mp.setOnInfoListener(onInfoListener);
                mp.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
                mp.setOnSeekCompleteListener(onSeekCompleteListener);
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    public void setOnTouchEventListener(OnTouchEventListener listener) {
        onTouchEventListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onTouchEventListener != null) {
            return onTouchEventListener.onClick();
        }
        return true;
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }

    public void seekToPosition(int position) {
        seekTo(position);
    }

    public void startVideo() {
        start();
    }

    public void pauseVideo() {
        pause();
    }

    /** Plays on after the screen comes back, once the video is prepared. */
    public void resumeVideo() {
        if (player != null && !isPlaying()) {
            start();
        }
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration();
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    /** The number of quarter turns the video is shown rotated by. */
    public void setVideoOrientation(int orientation) {
        videoOrientation = orientation;
    }
}
