package com.lorleria.downloadlibrary;

import android.content.Context;

import java.io.File;

/** The download library's setup: where files go, how many download at once, whether zips are unpacked. */
public class DownloadConfig {
    private static DownloadConfig instance;

    private final String downloadRootFolderPath;
    private final int maxConcurrent;
    private final boolean needUnzip;

    private DownloadConfig(Builder builder) {
        downloadRootFolderPath = builder.rootFolderPath;
        maxConcurrent = builder.maxConcurrent;
        needUnzip = builder.needUnzip;
    }

    /** The configuration that Builder.build() made; throws while there is none. */
    public static DownloadConfig getInstance() throws DownloadException {
        if (instance == null) {
            throw new DownloadException("download library not initialized");
        }
        return instance;
    }

    public String getDownloadRootFolderPath() {
        return downloadRootFolderPath;
    }

    public int getMaxConcurrent() {
        return maxConcurrent;
    }

    public boolean needUnzip() {
        return needUnzip;
    }

    public static class Builder {
        private String rootFolderPath;
        private int maxConcurrent = 2;
        private boolean needUnzip = true;

        /** The app's external "download" folder, or its internal files folder when there is none. */
        public Builder defaultDownloadRootFolder(Context context) {
            File dir = context.getExternalFilesDir("download");
            if (dir == null) {
                dir = new File(context.getFilesDir(), "download");
            }
            rootFolderPath = dir.getAbsolutePath();
            return this;
        }

        public Builder customDownloadRootFolder(String path) {
            rootFolderPath = path;
            return this;
        }

        public Builder maxConcurrent(int count) {
            maxConcurrent = count;
            return this;
        }

        /** Makes this the library's configuration; the root folder must be set and creatable. */
        public DownloadConfig build() throws DownloadException {
            if (rootFolderPath == null || rootFolderPath.isEmpty()) {
                throw new DownloadException("download root folder not set");
            }
            File root = new File(rootFolderPath);
            if (!root.isDirectory() && !root.mkdirs()) {
                throw new DownloadException("download root folder cannot be created");
            }
            if (!rootFolderPath.endsWith("/")) {
                rootFolderPath += "/";
            }
            instance = new DownloadConfig(this);
            return instance;
        }
    }
}
