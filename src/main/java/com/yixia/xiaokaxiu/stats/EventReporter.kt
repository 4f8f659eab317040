/*
 * Builds string maps for subscribe, favorite and publish actions and passes each with an event
 * name to Statistics.track. Every value is converted to a string. The toggle actions encode isOn
 * as op "1" and off as "2".
 */
package com.yixia.xiaokaxiu.stats

import com.yixia.xiaokaxiu.mvp.bean.PublishBean
import com.yixia.xiaokaxiu.statistic.Statistics

/**
 * 统计上报
 */
object EventReporter {

    /**
     * 订阅用户事件上报
     * @param userId 被订阅用户ID
     * @param isOn 是否为已订阅,true=订阅，false=取消订阅
     * @param source 事件来源
     */
    @JvmStatic
    fun reportSubscribed(userId: String, isOn: Boolean, source: Int) {
        val map: Map<String, String> = mapOf(
            "userId" to userId,
            "source" to source.toString(),
            "op" to if (isOn) "1" else "2"
        )
        track("subscribed", map)
    }

    /**
     * 收藏事件
     * @param source 事件来源
     */
    @JvmStatic
    fun reportFavoriteClick(videoId: String, isOn: Boolean, source: Int) {
        val map: Map<String, String> = mapOf(
            "videoId" to videoId,
            "source" to source.toString(),
            "op" to if (isOn) "1" else "2"
        )
        track("favorite_click", map)
    }

    /**
     * 发布事件
     * @param saveLocal 是否发布到本地
     */
    @JvmStatic
    fun reportPost(postBean: PublishBean, saveLocal: Boolean) {
        val map: MutableMap<String, String> = mutableMapOf()
        // shotId is sent under the key shootId, and musicId under templateId.
        map["shootId"] = postBean.shotId
        map["videofrom"] = postBean.videofrom.toString()
        map["topicId"] = postBean.topicId
        // true is sent as "0" and false as "1".
        map["saveLocal"] = if (saveLocal) "0" else "1"
        map["tag"] = postBean.playType.toString()
        map["templateId"] = postBean.musicId
        track("post_btn_click", map)
    }

    /**
     * The only exit to Statistics, so every event passes through one place.
     */
    private fun track(event: String, map: Map<String, String>) {
        Statistics.track(event, map)
    }
}
