/*
 * Video list contract built on FollowUserContract, with callbacks for list loads and per-position
 * item changes.
 */
package com.yixia.xiaokaxiu.mvp.contract

import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.ui.follow.FollowUserContract

interface VideoListView : FollowUserContract {
    fun onVideoChanged(video: VideoBean)
    /**
     * Has an empty default body, so implementers need not override it.
     */
    fun onVideoListLoaded(videoList: List<VideoBean>, refresh: Boolean) {}
    fun onItemUpdated(position: Int)
    fun onItemDeleted(position: Int)
    fun onItemMoved(position: Int)
}
