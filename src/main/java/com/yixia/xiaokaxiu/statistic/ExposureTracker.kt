/*
 * Stamps the source of a loaded video list, which VideoShowTracker later reports on exposure.
 */
package com.yixia.xiaokaxiu.statistic

import com.yixia.xiaokaxiu.mvp.bean.VideoBean

object ExposureTracker {

    fun track(fromSource: Int, list: List<VideoBean>?) = Statistics.setSourceForVideos(fromSource, list)
}
