/*
 * Resolves the preload cache directory: a subdirectory of the app's external files area, or a
 * fixed path under the app's data directory when external storage is unavailable.
 */
package com.lanveto.media;

import android.content.Context;
import android.support.annotation.NonNull;

import java.io.File;

public class PreloadDirectory {

  public static File getPreloadDirectory(@NonNull Context context) {

    File direcroty = context.getExternalFilesDir("bb_preload_dir/");

    // Only the fallback path is created here, and the result of mkdirs is not checked.
    if (direcroty == null) {
      String dir = "/data/data/" + context.getPackageName() + "/files/";
      direcroty = new File(dir, "bb_preload_dir/");

      if (!direcroty.exists()) {
        direcroty.mkdirs();
      }
    }
    return direcroty;

  }

}
