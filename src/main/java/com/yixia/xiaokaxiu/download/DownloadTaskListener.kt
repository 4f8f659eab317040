/*
 * Download task for a VideoDownloadItem. prepare makes sure the save path's parent directory
 * exists. onDownloaded asks the media scanner to add the saved file to the gallery and returns 0.
 */
package com.yixia.xiaokaxiu.download

import android.content.Intent
import android.net.Uri
import com.zalvovel.base.App
import video.yixia.tv.downloadkit.DownloadListener
import video.yixia.tv.lab.file.FileUtils
import java.io.File

/**
 * 视频下载任务
 * @see DownloadListener
 */
public class DownloadTaskListener(item: VideoDownloadItem, listener: DownloadListener) :
    BaseDownloadTask<VideoDownloadItem>(item, listener) {
    override fun prepare() {
        val filePath = dataItem.getSavePath()
        // The parent directory must exist before anything is written to the save path.
        FileUtils.ensureDirectory(File(filePath).parentFile.path)
    }

    override fun onDownloaded(): Int {
        val savePath = dataItem.getSavePath()
        App.getAppContext().sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(savePath))))
        return 0
    }
}
