/*
 * Single app-wide download manager built on the download kit. It is configured with 2 core threads
 * and up to 3 concurrent tasks. createTask picks the task class from the item's download type: 9
 * for video, 1 for plugin apk and 3 for native libraries. The public methods are thin wrappers
 * over the base class's add-and-start and waiting-queue calls.
 */
package com.yixia.xiaokaxiu.download;

import video.yixia.tv.downloadkit.DownloadItem;
import video.yixia.tv.downloadkit.DownloadListener;
import video.yixia.tv.downloadkit.DownloadOptions;
import video.yixia.tv.downloadkit.DownloadTask;
import video.yixia.tv.lab.log.Logger;

public class DownloadManager extends video.yixia.tv.downloadkit.DownloadManager {

    /**
     * volatile together with the double check in getInstance ensures that only one instance is
     * created and fully visible across threads.
     */
    private static volatile DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Debug output of the kit follows the logger's enabled state.
     */
    private DownloadManager() {
        super(new DownloadOptions.Builder()
                .setCoreThread(2)
                .setTaskConcurrent(3)
                .setDebug(Logger.isEnabled())
                .build());
    }

    /** Adds the item and starts it when a slot is free. */
    public boolean startTask(DownloadItem downloadItem) {
        return addAndStart(downloadItem);
    }

    /**
     * Behaves exactly like startTask.
     */
    public boolean addTask(DownloadItem downloadItem) {
        return addAndStart(downloadItem);
    }

    /** Adds the item to the waiting queue without starting it. */
    public boolean enqueueTask(DownloadItem downloadItem) {
        return addToWaiting(downloadItem);
    }

    @Override
    protected DownloadTask createTask(DownloadItem downloadItem, DownloadListener downloadListener) {
        DownloadTask task = null;
        // The casts rely on each item class passing the matching type to DownloadItem:
        // ApkDownloadItem uses 1 and SoDownloadItem uses 3.
        switch (downloadItem.getDownloadType()) {
            case 9:
                task = new DownloadTaskListener((VideoDownloadItem) downloadItem, downloadListener);
                break;
            case 1:
                task = new ApkDownloadTask((ApkDownloadItem) downloadItem, downloadListener);
                break;
            case 3:
                task = new SoDownloadTask((SoDownloadItem) downloadItem, downloadListener);
                break;
        }

        if (task == null) {
            // Any other type fails fast instead of returning a null task.
            throw new IllegalArgumentException("download task for downloadType = " + downloadItem.getDownloadType() + " not impl !!!");
        }
        return task;
    }
}
