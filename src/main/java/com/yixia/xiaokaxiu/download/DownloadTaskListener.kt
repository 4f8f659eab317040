/*
 * Download task for a VideoDownloadItem. prepare makes sure the save path's parent directory
 * exists. download passes the save path to ActivityStarter.start with the app context and returns
 * 0.
 */
package com.yixia.xiaokaxiu.download

import com.zalvovel.base.App
import video.yixia.tv.downloadkit.DownloadListener
import video.yixia.tv.lab.collection.ActivityStarter
import video.yixia.tv.lab.file.FileUtils
import java.io.File

/**
 * 视频下载任务
 * @see DownloadListener
 */
public class DownloadTaskListener(item: VideoDownloadItem, listener: DownloadListener) :
    BaseDownloadTask<VideoDownloadItem>(item, listener) {
    override fun prepare() {
        val filePath = mDownloadItem.getSavePath()
        // The parent directory must exist before anything is written to the save path.
        FileUtils.ensureDirectory(File(filePath).parentFile.path)
    }

    override fun download(): Int {
        val savePath = mDownloadItem.getSavePath()
        ActivityStarter.start(App.getAppContext(), savePath)
        return 0
    }
}
