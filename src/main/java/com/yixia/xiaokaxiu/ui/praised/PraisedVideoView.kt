/*
 * Callbacks that the presenter and adapter use to deliver a page of liked videos and report taps.
 */
package com.yixia.xiaokaxiu.ui.praised

import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface PraisedVideoView : ErrorView {
    fun showVideos(dataList: List<VideoBean>, hasMore: Boolean)
    fun onVideoClick(position: Int, videoBean: VideoBean)
}
