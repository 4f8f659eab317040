/*
 * Maps each WorkDir to a subfolder of the app's files folder, creating it on demand, through one
 * shared instance.
 */
package com.yixia.util;

import android.content.Context;

import com.yixia.libs.android.SXBaseApplication;

import java.io.File;

/** The app's working folders, under its own files folder. */
public class DirMgmt {
    public enum WorkDir {
        MEDIA("media");

        final String folder;

        WorkDir(String folder) {
            this.folder = folder;
        }
    }

    private static final DirMgmt INSTANCE = new DirMgmt();

    public static DirMgmt getInstance() {
        return INSTANCE;
    }

    /** The folder's path, created when missing. */
    public String getPath(WorkDir dir) {
        Context context = SXBaseApplication.getInstance();
        // Without an application instance the folder falls back to the JVM temp folder, so MEDIA
        // then resolves to <tmpdir>/media.
        File root = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir();
        File folder = new File(root, dir.folder);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
