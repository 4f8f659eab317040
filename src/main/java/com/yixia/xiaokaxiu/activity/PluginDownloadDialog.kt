/*
 * Shows a round progress screen for one plugin download, named by the "alias" extra, by listening
 * to the shared DownloadManager. The listener is registered in onCreate and removed in onDestroy.
 * In between, progress, error and finish callbacks act only when the item's key equals the alias,
 * and a finish of that item closes the screen.
 */
package com.yixia.xiaokaxiu.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.zalvovel.view.RoundProgressView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.download.DownloadManager
import tv.yixia.xiaokaxiu.shot.PluginLauncher
import video.yixia.tv.downloadkit.DownloadItem
import video.yixia.tv.downloadkit.DownloadListener

class PluginDownloadDialog : Activity(), DownloadListener {
    private var pluginAlias: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_round_progress_loading)
        pluginAlias = intent.getStringExtra("alias")
        // The listener is registered before the task lookup, so callbacks for the task arrive from
        // this point on. If no task exists, the failure text is shown with code -100 and the
        // screen stays open.
        DownloadManager.getInstance().addListener(this)
        val task = DownloadManager.getInstance().findTask(pluginAlias)
        if (task == null) {
            val textView = findViewById<TextView>(R.id.tvShowText)
            textView.text = "下载失败: (-100)"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the addListener in onCreate, so the manager stops calling into this activity
        // once it is destroyed.
        DownloadManager.getInstance().removeListener(this)
    }

    override fun onStart(item: DownloadItem) {

    }

    override fun onProgress(item: DownloadItem, downloaded: Long, total: Long) {
        if (item.key == pluginAlias) {
            val progressBar = findViewById<RoundProgressView>(R.id.roundProgressBar)
            // The percentage is computed in float and then truncated; for example, 512 of 2048
            // bytes gives 25.
            progressBar.setProgress((100f * downloaded / total).toInt())
        }
    }

    override fun onWaiting(item: DownloadItem) {

    }

    override fun onError(item: DownloadItem, errorCode: Int) {
        if (item.key == pluginAlias) {
            val progressBar = findViewById<RoundProgressView>(R.id.roundProgressBar)
            // On error, the ring is reset to 0 and the error code from the callback replaces the
            // status text.
            progressBar.setProgress(0)
            val textView = findViewById<TextView>(R.id.tvShowText)
            textView.text = "下载失败: ($errorCode)"
        }
    }

    override fun onFinish(item: DownloadItem) {
        if (item.key != pluginAlias) {
            return
        }
        // For the camera plugin alias, PluginLauncher's pending launch runs first; every alias
        // then finishes the screen.
        if (pluginAlias == "camera_plugin") {
            PluginLauncher.getInstance().launchPending(this)
        }
        finish()
    }

    override fun onCancel(item: DownloadItem) {

    }

    companion object
}
