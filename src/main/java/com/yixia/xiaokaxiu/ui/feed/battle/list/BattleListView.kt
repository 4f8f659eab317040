/*
 * Lets the battle list report a tapped video with its row and receive loaded pages.
 */
package com.yixia.xiaokaxiu.ui.feed.battle.list

import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface BattleListView : ErrorView {
    fun onVideoClicked(position: Int, video: VideoBean)

    fun showVideos(videos: List<VideoBean>, hasMore: Boolean)

}
