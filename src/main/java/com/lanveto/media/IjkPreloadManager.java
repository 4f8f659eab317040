/*
 * Counterpart of PreloadManager for IjkMediaPlayer. It initializes preload once with the same task
 * count and directory, and it can also turn preloading on or off.
 */
package com.lanveto.media;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import video.yixia.tv.playcorelib.util.PlayerConfig;

class IjkPreloadManager {


    private static IjkPreloadManager instance;

    private boolean initialized = false;

    private IjkPreloadManager() {

    }

    public static IjkPreloadManager getInstance() {

        if (instance == null) {

            synchronized (IjkPreloadManager.class) {

                if (instance == null) {

                    instance = new IjkPreloadManager();

                }

            }

        }

        return instance;

    }


    public void initPreload(@NonNull Context context) {

        // The flag makes repeated initialization a no-op; it does not affect enablePreload.
        if (initialized) return;

        initialized = true;

        File file = PreloadDirectory.getPreloadDirectory(context);

        IjkMediaPlayer.initPreLoad(
                PlayerConfig.getInstance()
                            .getInt("kg_mp4_wait_tasks_number", 10),
                file.getPath());

    }

    /**
     * Not guarded by the initialized flag; PlayerInitializer calls it right after initPreload.
     */
    public void enablePreload(boolean enabled) {

        IjkMediaPlayer.enablePreLoad(enabled);

    }

}
