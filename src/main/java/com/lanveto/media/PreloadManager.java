/*
 * Starts the native player's preload at most once per process. It passes the native side a
 * wait-task count from PlayerConfig (10 by default) and the directory from PreloadDirectory.
 */
package com.lanveto.media;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

import video.yixia.tv.playcorelib.util.PlayerConfig;

class PreloadManager {


    private static PreloadManager getInstance;

    private boolean initialized = false;

    private PreloadManager() {

    }

    /**
     * Lazy singleton that locks only while the instance is still null.
     */
    public static PreloadManager getInstance() {

        if (getInstance == null) {

            synchronized (PreloadManager.class) {

                if (getInstance == null) {

                    getInstance = new PreloadManager();

                }

            }

        }

        return getInstance;

    }


    public void initPreload(@NonNull Context context) {

        // Later calls return at once, even if they pass a different context.
        if (initialized) return;

        initialized = true;

        File file = PreloadDirectory.getPreloadDirectory(context);

        ACOSMediaPlayer.initPreLoad(
                PlayerConfig.getInstance()
                        .getInt("kg_mp4_wait_tasks_number", 10),
                file.getPath());

    }

}
