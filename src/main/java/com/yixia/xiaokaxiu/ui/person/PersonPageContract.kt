/*
 * Defines what the person page view shows: everything in FollowUserContract, plus a video list
 * with a more-pages flag and in-place single-video updates.
 */
package com.yixia.xiaokaxiu.ui.person

import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.ui.follow.FollowUserContract

interface PersonPageContract : FollowUserContract {

    /**
     * Defers to FollowUserContract's default body.
     */
    override fun showUserInfo(userBean: UserBean) {

        super.showUserInfo(userBean)
    }

    fun showVideoList(list: List<VideoBean>, hasMore: Boolean)

    fun updateVideo(position: Int, video: VideoBean)
}
