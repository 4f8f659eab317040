/*
 * Runs DownloadMetaManager.clearOldFolders, logging before and after, so it can be handed to an
 * executor.
 */
package com.yixia.xiaokaxiu.download;

import video.yixia.tv.lab.log.Logger;

class ClearOldFoldersRunnable implements Runnable {

    /**
     * run dereferences this field, so it must be assigned before the runnable executes.
     */
    DownloadMetaManager manager;
    @Override
    public void run() {
        if (Logger.isEnabled()) {
            Logger.debugLong("BbDownloadMetaManager", "execute clear old file start");
        }
        manager.clearOldFolders();
        if (Logger.isEnabled()) {
            Logger.debugLong("BbDownloadMetaManager", "execute clear old file finish");
        }
    }
}
