/*
 * Post-processes verified native-library archives. It stores the verified file list as the load
 * order. For the "play" and "ijk" aliases, it checks the unzipped libraries and initialises
 * PlayerCore when no player core is loaded yet. On success, the folder rotation in
 * DownloadMetaManager is recorded as in ApkDownloadTask. A failed check returns 103 after deleting
 * the version folder.
 */
package com.yixia.xiaokaxiu.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalvovel.base.App;

import video.yixia.tv.downloadkit.DownloadListener;
import video.yixia.tv.playcorelib.PlayerCore;
import video.yixia.tv.playcorelib.version.PlayerVersions;

public class SoDownloadTask extends BaseDownloadTask<SoDownloadItem> {

    public SoDownloadTask(@NonNull SoDownloadItem dataItem, @Nullable DownloadListener downloadListener) {
        super(dataItem, downloadListener);
    }

    @Override
    protected void onFilesVerified(String result) {
        //保存校验通过的文件列表（以#分隔），作为so的加载顺序
        DownloadMetaManager.getInstance().setLoadOrder(dataItem.getAlias(), result);
    }

    @Override
    protected int processFile(String unzipPath) {
        int ret;
        // "play" is checked as the "ffmpeg" core and "ijk" as the "ijk" core. Both branches
        // require that neither core is loaded yet.
        if (TextUtils.equals(dataItem.getAlias(), "play")) {
            // When either core is already loaded, the new files are not checked or loaded now, but
            // the download still counts as success below.
            if (!PlayerCore.isLoaded("ffmpeg") && !PlayerCore.isLoaded("ijk")) {
                boolean ok = PlayerCore.getInstance().check(unzipPath, "ffmpeg");
                if (!ok) {
                    dataItem.deleteSaveFile();
                    // Code 103 marks a failed library check, and the folder has already been
                    // deleted, so no metadata is written.
                    ret = 103;
                } else {
                    //记录so版本并初始化播放内核
                    PlayerVersions.getInstance().saveVersion(dataItem.getVersionCode(), "ffmpeg");
                    PlayerCore.getInstance().init(App.getAppContext());
                    ret = 0;
                }
            } else {
                ret = 0;
            }
        }else if (TextUtils.equals(dataItem.getAlias(), "ijk")) {
            if (!PlayerCore.isLoaded("ffmpeg") && !PlayerCore.isLoaded("ijk")) {
                boolean ok = PlayerCore.getInstance().check(unzipPath, "ijk");
                if (!ok) {
                    dataItem.deleteSaveFile();
                    ret = 103;
                } else {
                    //记录so版本并初始化播放内核
                    PlayerVersions.getInstance().saveVersion(dataItem.getVersionCode(), "ijk");
                    PlayerCore.getInstance().init(App.getAppContext());
                    ret = 0;
                }
            } else {
                ret = 0;
            }
        }else {
            ret = 0;
        }

        // The old folder is recorded before the newest is replaced, so ClearOldFoldersRunnable can
        // delete the previous version later.
        if (ret == 0) {
            String oldFolder = DownloadMetaManager.getInstance().getNewestFolder(dataItem.getAlias());
            DownloadMetaManager.getInstance().setOldFolder(dataItem.getAlias(), oldFolder);
            DownloadMetaManager.getInstance().setVersion(dataItem.getAlias(), dataItem.getVersionCode());
            DownloadMetaManager.getInstance().setNewestFolder(dataItem.getAlias(), unzipPath);
        }
        return ret;
    }
}
