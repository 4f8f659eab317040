/*
 * Provides a live wallpaper whose engine plays a video through a VideoWallpaperView bound to the
 * engine's surface holder. Each engine keeps a refresh Runnable on a Handler that calls
 * updateSurface and reposts itself. As long as the wallpaper is visible, this restarts playback
 * whenever the player is not playing. Visibility changes start or stop that loop, touches force a
 * restart, and surface destruction cancels the loop and releases the player.
 */
package com.example.wallpagerlib.service;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.example.wallpagerlib.view.VideoWallpaperView;

/**
 * 视频壁纸服务
 */

public class VideoWallpaperService extends WallpaperService {
    /**
     * Holds the most recently created engine; each onCreateEngine call replaces it.
     */
    private VideoWallpaperEngine engine;

    @Override
    public Engine onCreateEngine() {
        engine = new VideoWallpaperEngine();
        return engine;
    }

    /**
     * 壁纸引擎
     */
    class VideoWallpaperEngine extends Engine {
        private VideoWallpaperView wallpaperView;
        /**
         * Field initialisers run before the constructor body, so the holder is already fetched
         * when it is handed to the view.
         */
        private final SurfaceHolder surfaceHolder = this.getSurfaceHolder();

        private Runnable refreshTask;
        private Handler handler;

        public VideoWallpaperEngine() {
            wallpaperView = new VideoWallpaperView(VideoWallpaperService.this
                    .getBaseContext(), surfaceHolder);
            handler = new Handler();
            createRefreshTask();
            // Starts the refresh loop at once; refresh returns without reposting while the engine
            // is not visible, so the loop stays idle until onVisibilityChanged posts it again.
            handler.post(refreshTask);
            // setOffsetNotificationsEnabled needs API 15, so older versions return before calling
            // it.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
                return;
            setOffsetNotificationsEnabled(true);
        }

        /**
         * 刷新任务
         */
        private void createRefreshTask() {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    refresh(false);
                }
            };
        }

        /***
         * 重绘表面
         * @param isForced 是否强制重绘（重启）
         */
        private void refresh(Boolean isForced) {
            if (wallpaperView == null)
                return;
            // Removing any pending copy first keeps at most one refreshTask queued at a time.
            handler.removeCallbacks(refreshTask);
            if (!VideoWallpaperEngine.this.isVisible())
                return;
            // Format -1 and the view's own size are passed along, but the view's surfaceChanged
            // ignores them, so only isForced and the playing state decide whether playback
            // restarts.
            wallpaperView.updateSurface(surfaceHolder, -1,
                    wallpaperView.getWidth(), wallpaperView.getHeight(), isForced);
            // Reposting with no delay makes this a continuous loop on the handler's thread, each
            // pass checking whether the player has stopped.
            handler.post(refreshTask);
        }

        public void onSurfaceCreated(SurfaceHolder paramSurfaceHolder) {
            super.onSurfaceCreated(paramSurfaceHolder);
            refresh(false);
            // If refresh above already started playback, surfaceCreated still calls startPlayback,
            // which releases that player and creates a new one.
            if (wallpaperView != null) {
                wallpaperView.surfaceCreated(paramSurfaceHolder);
            }
        }

        public void onTouchEvent(MotionEvent paramMotionEvent) {
            super.onTouchEvent(paramMotionEvent);
            // Every touch forces a restart, and the fresh player begins the video from the start.
            refresh(true);
        }

        public Bundle onCommand(String action, int x, int y, int z,
                                Bundle extras, boolean resultRequested) {
            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

        public void onSurfaceChanged(SurfaceHolder paramSurfaceHolder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(paramSurfaceHolder, format, width, height);
        }

        //切换
        public void onVisibilityChanged(boolean isOn) {
            super.onVisibilityChanged(isOn);
            // Showing reposts the loop and hiding removes it; the player itself is not paused
            // here.
            if (handler != null) {
                if (isOn) {
                    handler.post(refreshTask);
                } else {
                    handler.removeCallbacks(refreshTask);
                }
            }
        }

        public void onSurfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
            super.onSurfaceDestroyed(paramSurfaceHolder);
            // Cancel the loop so no queued refresh runs against the destroyed surface, then
            // release the player.
            if (handler != null) {
                handler.removeCallbacks(refreshTask);
            }
            if (wallpaperView != null)
                wallpaperView.surfaceDestroyed(paramSurfaceHolder);
        }

        public void onDestroy() {
            super.onDestroy();
            if (handler != null)
                handler.removeCallbacks(refreshTask);
        }


    }
}
