/*
 * Wraps a MediaPlayer that renders a muted, looping video onto a given surface, using the path
 * stored in WallpaperConfig. startPlayback always releases any existing player and builds a fresh
 * one. As a result, updateSurface, surfaceCreated and touch-forced refreshes all go through the
 * same replace-and-start step, while surfaceDestroyed and release free the player. setMeasure also
 * provides a width override for measuring.
 */
package com.example.wallpagerlib.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.WallpaperConfig;

/**
 * 视频壁纸视图
 *
 */

public class VideoWallpaperView extends SurfaceView implements SurfaceHolder.Callback {
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;

    public float heightRatio;
    public float widthRatio;
    private Context context;


    public VideoWallpaperView(Context context, SurfaceHolder surfaceHolder) {
        super(context);
        this.context = context;
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolderDefault) {
        //使用系统默认的回调
        surfaceHolderDefault.removeCallback(this);
        // Playback starts on the holder passed in here, not on the holder stored by the
        // constructor.
        startPlayback(surfaceHolderDefault);
    }

    /***
     * 更新svf，关键方法
     * @param surfaceHolderDefault
     * @param format
     * @param width
     * @param height
     * @param isFoced  是否强制更新
     */
    public void updateSurface(SurfaceHolder surfaceHolderDefault, int format, int width, int height, Boolean isFoced) {
        surfaceChanged(surfaceHolderDefault, format, width, height);
        // Restarts when nothing is playing (no player yet, a player left unstarted by a failed
        // prepare, or one that stopped) or when forced; a running player is left untouched, so
        // each loop pass costs only an isPlaying check.
        if (!getIsPlaying() || isFoced) {
            startPlayback(surfaceHolderDefault);
        }
    }

    private void startPlayback(SurfaceHolder surfaceHolder) {
        // Each call releases any previous player, then creates a new one and replaces the field.
        release();
        mediaPlayer = new MediaPlayer();
        // The surface is set before prepare so the decoder renders into it.
        mediaPlayer.setSurface(surfaceHolder.getSurface());
        try {
            //从SD卡加载
            mediaPlayer.setDataSource(WallpaperConfig.getInstance().getVideoPath());
            mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                }
            });
            mediaPlayer.setLooping(true);
            // Muted on both channels; setLooping repeats the video without the engine having to
            // restart it.
            mediaPlayer.setVolume(0, 0);
            // prepare is synchronous and blocks the calling thread until the source is ready; any
            // failure in setDataSource, prepare or start is caught and printed, leaving a player
            // that reports not playing.
            mediaPlayer.prepare();
            mediaPlayer.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Boolean getIsPlaying() {
        // Returns false when no player exists, e.g. after release or before the first start.
        if (mediaPlayer != null)
            return Boolean.valueOf(mediaPlayer.isPlaying());
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        release();
    }

    public void release() {
        // Nulling the field after release keeps getIsPlaying and repeated release calls away from
        // a released player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setMeasure(float width, float height) {
        // Stores values read by onMeasure; only widthRatio is applied there.
        this.widthRatio = width;
        this.heightRatio = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A positive widthRatio replaces the spec width, truncated to int, e.g. 1080.7 gives 1080;
        // zero or negative keeps the spec width, and the height always stays the spec size.
        int widthFinal = widthRatio > 0 ? (int) widthRatio : width;
        int heightFinal = height;
        setMeasuredDimension(widthFinal, heightFinal);

    }
}
