/*
 * Measures how long each video stays on screen and logs one video_show event per finished
 * exposure. onVisibleItems receives the current visible list on every change. It closes timings
 * for videos that have left the list, starts timings for new ones, then reports. flush closes
 * every open timing. Both methods share startTimes, and reporting sets isClientShow, so a video is
 * reported at most once.
 */
package com.yixia.xiaokaxiu.statistic

import com.yixia.xiaokaxiu.mvp.bean.VideoBean

class VideoShowTracker {
    private val startTimes = mutableMapOf<VideoBean, Long>()

    /**
     * Timings close only for entries absent from the unreported visible list; when that list is
     * empty and no timing is open the method returns at once.
     */
    fun onVisibleItems(list: List<VideoBean>?) {
        if (list == null) return
        // 在可见范围内的
        val visibleList = list.filterNot { it.isClientShow }
        // 所有可见项都已经上报
        if (visibleList.isEmpty() && startTimes.isEmpty()) return

        // 在此次变化后不在可见范围内的，曝光计算结束，开始上报
        val waitingReportMap = mutableMapOf<VideoBean, Long>()

        val iterator = startTimes.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            if (!visibleList.any { it == entry.key }) {
                // 曝光时长
                val showDuration = System.currentTimeMillis() - entry.value
                // Example: 1499 ms gives 1 with remainder 499, so 1 s; 1500 ms gives 2 s; under
                // 500 ms or over 86,400,000 ms is dropped, and the entry is removed either way.
                if (showDuration in 500..86400000L) {
                    // 本次曝光的有效时长，计算规则如下:
                    // （1）四舍五入到秒，并以秒为单位上报
                    // （2）不足0.5秒或超过24小时的不上报
                    waitingReportMap[entry.key] = if (showDuration % 1000 >= 500) {
                        showDuration / 1000 + 1
                    } else {
                        showDuration / 1000
                    }
                }
                // 清理元素
                iterator.remove()
            }
        }

        // 记录可视化视频的进入时间
        visibleList
                .filterNot { startTimes.containsKey(it) }
                .forEach { startTimes[it] = System.currentTimeMillis() }

        reportShowDurations(waitingReportMap)
    }

    /**
     * Setting isClientShow keeps the video out of later visible lists; a null impId is sent as an
     * empty string.
     */
    private fun reportShowDurations(map: Map<VideoBean, Long>) {
        if (map.isEmpty()) return
        map.forEach { (video, duration) ->
            video.isClientShow = true
            val map = mapOf(
                    "videoId" to video.id,
                    "source" to video.fromSource.toString(),
                    "impressionId" to (video.impId ?: ""),
                    "exp_duration" to duration.toString()
            )
            Statistics.logEvent("video_show", map)
        }
    }

    /**
     * Applies the same 0.5 s to 24 h rounding rule to every open timing and empties startTimes, so
     * a later onVisibleItems call starts fresh timings.
     */
    fun flush() {
        if (startTimes.isEmpty()) return
        val iterator = startTimes.iterator()
        // 待上报曝光的视频
        val waitingReportMap = mutableMapOf<VideoBean, Long>()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // 曝光时长
            val showDuration = System.currentTimeMillis() - entry.value
            if (showDuration in 500..86400000L) {
                // 本次曝光的有效时长，计算规则如下:
                // （1）四舍五入到秒，并以秒为单位上报
                // （2）不足0.5秒或超过24小时的不上报
                waitingReportMap[entry.key] = if (showDuration % 1000 >= 500) {
                    showDuration / 1000 + 1
                } else {
                    showDuration / 1000
                }
            }
            // 清理元素
            iterator.remove()
        }
        reportShowDurations(waitingReportMap)
    }

    companion object {
    }
}
