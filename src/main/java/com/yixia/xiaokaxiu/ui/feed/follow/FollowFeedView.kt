/*
 * Callback contract through which the follow feed presenter delivers videos and hasMore.
 */
package com.yixia.xiaokaxiu.ui.feed.follow

import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface FollowFeedView : ErrorView {
    fun showVideos(videos: List<VideoBean>, hasMore: Boolean)
}
