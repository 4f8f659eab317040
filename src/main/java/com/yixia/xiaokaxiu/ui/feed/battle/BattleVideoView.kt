/*
 * Adds to VideoListView the battle screen's calls to play a card, build its play animator and show
 * videos. Playing defaults to full screen with restart.
 */
package com.yixia.xiaokaxiu.ui.feed.battle

import android.animation.Animator
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.VideoListView

interface BattleVideoView : VideoListView {
    fun startPlayVideoForPosition(position: Int, fullScreen: Boolean = true, restart: Boolean = true)

    fun createPlayAnimator(video: VideoBean, finalSize: Boolean): Animator


    fun showVideos(list: List<VideoBean>, hasMore: Boolean)

}
