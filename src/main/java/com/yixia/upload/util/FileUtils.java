package com.yixia.upload.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Upload folders under the app's cache: the external cache when storage is mounted, else the internal one. */
public class FileUtils {

    public static File getCacheDiskPath(Context context, String uniqueName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }
}
