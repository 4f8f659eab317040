/*
 * Shows a progress banner for a video upload. While attached to a window, it listens to both the
 * upload executor and the event bus. An "uploadVideoStart" message makes it visible, keeps the
 * PublishBean and loads its cover image. Progress callbacks fill the bar, and "uploadVideoFinish"
 * or an upload error hides the banner again. Both outcomes log "post_btn_click" with the kept
 * bean's fields, with postResult set to 1 or 0.
 */
package com.yixia.xiaokaxiu.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import kit.upload.UploadException
import kit.upload.UploadListener
import kit.upload.UploadTask2
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.event.EventListener
import com.yixia.xiaokaxiu.mvp.bean.PublishBean
import com.yixia.xiaokaxiu.mvp.bean.UploadDataWrapper
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.upload.UploadTaskFactory
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.ToastUtils
import tv.yixia.component.third.image.ImageLoader

class UploadProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle), UploadListener, EventListener {
    override fun onWaiting(task: UploadTask2) {}

    override fun onStart(task: UploadTask2) {}

    override fun onFinish(task: UploadTask2) {
        ToastUtils.showFormattedToast(getContext(), "上传完成")
    }

    override fun onProgress(task: UploadTask2, current: Long, total: Long) {
        // Skips the update when the total is zero or unknown, which avoids dividing by zero. For
        // example, current 512 of total 2048 gives a progress of 25.
        if (total > 0) {
            findViewById<ProgressBar>(R.id.id_upload_progressbar).progress = (current * 100f / total).toInt()
        }
    }

    override fun onError(task: UploadTask2, e: UploadException) {
        visibility = View.GONE
        ToastUtils.showFormattedToast(getContext(), "上传失败")
        // Without a kept PublishBean, the error only hides the banner and shows the toast, and no
        // statistic is sent.
        val bean = publishBean ?: return
        val map = mutableMapOf<String, String>()
        map["shootId"] = bean.shotId
        map["from"] = bean.videofrom.toString()
        map["topicId"] = bean.topicId
        map["tag"] = bean.playType.toString()
        map["templateId"] = bean.musicId
        //0失败
        map["postResult"] = "0"
        Statistics.onEvent("post_btn_click", map)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removals in onDetachedFromWindow, so a detached view no longer receives
        // upload or bus callbacks.
        UploadTaskFactory.createExecutor().addListener(this)
        EventBus.getInstance().addListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        UploadTaskFactory.createExecutor().removeListener(this)
        EventBus.getInstance().removeListener(this)
    }

    init {
        inflate(getContext(), R.layout.xkx_upload_progress_tip_layout, this)
        // Stays hidden until a start message arrives.
        visibility = View.GONE
    }

    /**
     * Only set by a start message whose data is a PublishBean, and never cleared. A later upload
     * started without a bean therefore reports the previous bean's fields.
     */
    private var publishBean: PublishBean? = null

    override fun onMessageEvent(taskStatus: String, data: Any?) {
        if (TextUtils.equals(taskStatus, "uploadVideoStart")) {
            visibility = View.VISIBLE
            if (data is PublishBean) {
                publishBean = data
                ImageLoader.getInstance().load(getContext(), findViewById<ImageView>(R.id.id_upload_progress_img), data.outputVideoCoverPath, R.drawable.default_video_img)
            }
            Statistics.onEvent("shoot_upload_page_show")
        } else if (TextUtils.equals(taskStatus, "uploadVideoFinish")) {
            // Hidden before the data is checked, so the banner also disappears when the data is
            // not an UploadDataWrapper.
            visibility = View.GONE
            if (data !is UploadDataWrapper) {
                return
            }
            val bean = data.videoBean
            // An invalid video bean sends no statistic and opens no share screen.
            if (!bean.isValid) {
                return
            }

            val pbean = publishBean
            if (pbean != null) {
                val map = mutableMapOf<String, String>()
                map["shootId"] = pbean.shotId
                map["from"] = pbean.videofrom.toString()
                map["topicId"] = pbean.topicId
                map["tag"] = pbean.playType.toString()
                map["templateId"] = pbean.musicId
                //1成功
                map["postResult"] = "1"
                Statistics.onEvent("post_btn_click", map)
            }
            // Opens the share screen even when no PublishBean was kept.
            Navigator.startUploadVideoShare(getContext(), bean)
        }
    }
}
