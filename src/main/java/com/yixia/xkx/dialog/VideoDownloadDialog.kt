/*
 * Shows a small centered dialog with a round progress bar while a video downloads as an mp4
 * through DownloadManager. startDownload queues the item and stores its key. While the view
 * exists, the dialog listens for download events and ignores those for other keys. Progress fills
 * the bar, an error changes the text, and onFinish shows a toast and dismisses the dialog.
 */
package com.yixia.xkx.dialog

import a.a.h
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalvovel.util.ApkInstaller
import com.zalvovel.view.RoundProgressView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.download.DownloadManager
import com.yixia.xiaokaxiu.download.VideoDownloadItem
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.util.ToastUtils
import video.yixia.tv.downloadkit.DownloadItem
import video.yixia.tv.downloadkit.DownloadListener
import java.io.File

class VideoDownloadDialog : DialogFragment(), DownloadListener {
    private var videoId: String? = null

    init {
        setStyle(STYLE_NO_TITLE, R.style.Shot_LoadDialog)
    }

    /**
     * If the bean or its download url is null, this returns without queuing anything and leaves
     * videoId unchanged.
     */
    fun startDownload(bean: VideoBean?) {
        val url = bean?.downloadUrl?.let { h.c(it) } ?: return
        videoId = bean.id
        // The item key becomes videoId, which the callbacks compare against. The builder settings
        // match getDownloadState, so both resolve the same savePath.
        val item = VideoDownloadItem.Builder(videoId!!)
                .alias(bean.title)
                .uri(url)
                .suffix("mp4")
                .build()
        DownloadManager.getInstance().addTask(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.window?.setGravity(Gravity.CENTER)
        // Sets the window to 172 by 150 dp, converted to pixels, then assigns the attributes back
        // so the window applies them.
        dialog.window?.let {
            it.attributes.let { params ->
                params.width = ApkInstaller.dpToPx(172f)
                params.height = ApkInstaller.dpToPx(150f)
                it.attributes = params
            }
        }
        return inflater.inflate(R.layout.layout_round_progress_loading, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listening starts only once the view exists, because onProgress and onError use view!!.
        // onDestroyView removes the listener again.
        DownloadManager.getInstance().addListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DownloadManager.getInstance().removeListener(this)
    }

    override fun onCancel(item: DownloadItem?) {
    }

    override fun onStart(item: DownloadItem?) {
    }

    override fun onFinish(item: DownloadItem) {
        if (item.key == videoId) {
            ToastUtils.showFormattedToast(context, "已保到手机")
            dismiss()
        }
    }

    override fun onProgress(item: DownloadItem, current: Long, total: Long) {
        if (item.key == videoId) {
            // Turns bytes into a whole percentage: 30 of 120 gives 30 * 100 / 120 = 25.
            view!!.findViewById<RoundProgressView>(R.id.roundProgressBar).setProgress((current.toFloat() * 100f / total.toFloat()).toInt())
        }
    }

    override fun onWaiting(item: DownloadItem?) {
    }

    override fun onError(item: DownloadItem, errorCode: Int) {
        if (item.key == videoId) {
            view!!.findViewById<TextView>(R.id.tvShowText).text = "下载失败($errorCode)"
        }
    }

    companion object DownloadStateChecker {
        /**
         * @return 0 when the video has no download url, -1 when the file is already saved, 1 otherwise
         */
        fun getDownloadState(bean: VideoBean?): Int {
            val url = bean?.downloadUrl?.let { h.c(it) } ?: return 0
            val item = VideoDownloadItem.Builder(bean.id!!)
                    .alias(bean.title)
                    .uri(url)
                    .suffix("mp4")
                    .build()
            return if (File(item.savePath).exists())
                -1
            else 1
        }
    }
}
