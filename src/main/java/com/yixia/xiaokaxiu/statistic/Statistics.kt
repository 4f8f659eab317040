/*
 * Static helpers that forward events to the analytics reporters and stamp a source code onto
 * videos and their attached audio. The source set here is what VideoShowTracker later sends as the
 * event's source field.
 */
package com.yixia.xiaokaxiu.statistic

import com.zalvovel.base.App
import com.yixia.xiaokaxiu.mvp.bean.AudioBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import org.json.JSONObject

object Statistics {

    /**
     * 以key-value形式上传事件
     * @param eventId 事件ID
     * @param params 事件的属性，为key-value结构！
     */
    fun logEvent(eventId: String, params: Map<String, String>) {
        // Both logEvent overloads go through EventReporter with the same App.getAppContext()
        // argument; logJson uses a different reporter class.
        com.yixia.log.analytics.EventReporter.reportEvent(
                App.getAppContext(), eventId, params)
    }

    /**
     * 上传一个事件
     * @param eventId 事件ID
     */
    fun logEvent(eventId: String) {
        com.yixia.log.analytics.EventReporter.reportEvent(App.getAppContext(), eventId)
    }


    /**
     * Json方式上传
     * @param json 待上传的数据
     */
    fun logJson(json: JSONObject) {
        com.yixia.log.Statistics.reportJson(json);
    }

    /**
     * 批量设置source信息
     */
    fun setSourceForVideos(fromSource: Int, list: List<VideoBean>?) {
        // A null list does nothing; a video without audio gets only its own source set.
        list?.let {
            it.forEach { video ->
                video.fromSource = fromSource
                video.audio?.fromSource = fromSource
            }
        }
    }

    /**
     * 设置单个视频的source
     */
    fun setSourceForVideo(fromSource: Int, video: VideoBean?) {
        if (video == null) return

        video.fromSource = fromSource
        video.audio?.fromSource = fromSource
    }

    /** Same as logEvent; the name most callers use. */
    fun onEvent(eventId: String, params: Map<String, String>) = logEvent(eventId, params)

    fun onEvent(eventId: String) = logEvent(eventId)

    fun track(eventId: String, params: Map<String, String>) = logEvent(eventId, params)

    fun track(json: JSONObject) = logJson(json)

    fun trackEvent(eventId: String, params: Map<String, String>) = logEvent(eventId, params)

    /** Same as setSourceForVideos: stamps the source that VideoShowTracker reports on exposure. */
    fun trackExposure(fromSource: Int, list: List<VideoBean>?) = setSourceForVideos(fromSource, list)

    fun logExposure(fromSource: Int, list: List<VideoBean>?) = setSourceForVideos(fromSource, list)

    fun trackVideoList(fromSource: Int, list: List<VideoBean>?) = setSourceForVideos(fromSource, list)

    object ExposureTracker {
        fun reportExposure(fromSource: Int, video: VideoBean?) = setSourceForVideo(fromSource, video)
    }
}
