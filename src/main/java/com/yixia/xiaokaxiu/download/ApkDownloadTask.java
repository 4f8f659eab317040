/*
 * Finishes a plugin download after BaseDownloadTask has unzipped and verified the archive. It
 * looks for an .apk file in the unzip folder and installs it through RePlugin when the item asks
 * for a forced reload. On success, DownloadMetaManager records the old and new folders and the
 * version. On failure, the version folder is deleted. The return code is 0 on success, 101 when no
 * apk is found and 102 when installation fails.
 */
package com.yixia.xiaokaxiu.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import java.io.File;

import video.yixia.tv.downloadkit.DownloadListener;
import video.yixia.tv.lab.log.Logger;

public class ApkDownloadTask extends BaseDownloadTask<ApkDownloadItem> {

    public ApkDownloadTask(@NonNull ApkDownloadItem dataItem, @Nullable DownloadListener downloadListener) {
        super(dataItem, downloadListener);
    }

    @Override
    protected int processFile(String unzipPath) {
        File file = null;
        int ret;
        // An empty unzip path skips the search and is treated like a missing apk.
        file = !TextUtils.isEmpty(unzipPath) ? findApk(new File(unzipPath)) : null;
        if (file == null || !file.exists()) {
            ret = 101;
        } else {
            // Without forceReload, finding the apk is enough for success, and installation is left
            // to other code.
            if (dataItem.isForceReload()) {
                boolean result = installPlugin(file);
                if (!result) {
                    ret = 102;
                } else {
                    ret = 0;
                }
            } else {
                ret = 0;
            }
        }

        // The previous newest folder is saved as the old folder before being overwritten. This
        // lets ClearOldFoldersRunnable delete it later. Reversing the order would lose that path.
        if (ret == 0) {
            String oldFolder = DownloadMetaManager.getInstance().getNewestFolder(dataItem.getAlias());
            DownloadMetaManager.getInstance().setOldFolder(dataItem.getAlias(), oldFolder);
            DownloadMetaManager.getInstance().setVersion(dataItem.getAlias(), dataItem.getVersionCode());
            DownloadMetaManager.getInstance().setNewestFolder(dataItem.getAlias(), unzipPath);
        } else {
            // Removes the whole version folder, including the unzipped files, so a failed install
            // leaves nothing behind.
            dataItem.deleteSaveFile();
        }
        return ret;
    }

    /**
     * Scans only the top level of the folder and returns the first non-directory entry ending in
     * ".apk", in listFiles order. It returns null for an empty or unreadable folder.
     */
    private File findApk(File fileDir) {
        File apkFile = null;
        File[] files = fileDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!file.isDirectory() && file.getName().endsWith(".apk")) {
                    apkFile = file;
                    break;
                }
            }
            return apkFile;
        } else {
            return null;
        }
    }

    private boolean installPlugin(File file) {
        if (file.exists() && file.isFile()) {
            PluginInfo pi = RePlugin.install(file.getPath());
            if (Logger.isEnabled()) {
                Logger.debugLong("Replugin", "Replugin >>>" + pi);
            }
            // RePlugin.install returning a PluginInfo counts as success. A null result is reported
            // as code 102 by processFile.
            return pi != null;
        } else {
            if (Logger.isEnabled()) {
                Logger.debugLong("Replugin", "Replugin >>> file not exist");
            }
            return false;
        }
    }
}
