/*
 * A view that shows a list of videos and, through ErrorView, errors.
 */
package com.yixia.xiaokaxiu.mvp.strategy

import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface VideoListView : ErrorView {
    fun showVideos(videos: List<VideoBean>?)
}
