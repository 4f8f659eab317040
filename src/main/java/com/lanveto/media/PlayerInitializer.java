/*
 * Picks one preload backend when the app starts. It uses the native player's preload when the
 * "ffmpeg" library is available at version 10080 or above. Otherwise it initializes and enables
 * the ijk preload if that library is available, and does nothing if neither is.
 */
package com.lanveto.media;

import android.content.Context;
import android.support.annotation.NonNull;

import video.yixia.tv.playcorelib.PlayerCore;
import video.yixia.tv.playcorelib.version.VersionManager;

public class PlayerInitializer {

  private static PlayerInitializer instance;

  private PlayerInitializer() {}

  public static PlayerInitializer getInstance() {

    if (instance == null) {

      synchronized (PlayerInitializer.class) {

        if (instance == null) {

          instance = new PlayerInitializer();

        }

      }

    }

    return instance;

  }

  public void init(@NonNull Context context) {

    // A null context is ignored despite the annotation.
    if (context == null) {
      return;
    }

    if (isFfmpegSupported()) {
      PreloadManager.getInstance().initPreload(context.getApplicationContext());
    } else if (isIjkSupported()) {
      IjkPreloadManager.getInstance().initPreload(context.getApplicationContext());
      IjkPreloadManager.getInstance().enablePreload(true);
    }

  }

  private boolean isFfmpegSupported() {

    // Both tests must pass; for example, an available library at version 10079 fails here and
    // falls through to the ijk check.
    return PlayerCore.isLibraryAvailable("ffmpeg") &&
        VersionManager.getInstance().getVersion("ffmpeg") >= 10080;

  }

  private boolean isIjkSupported() {
    return PlayerCore.isLibraryAvailable("ijk");
  }

}
