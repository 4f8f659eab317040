/*
 * Declares the contract the recommend presenter uses to hand each page of videos and hasMore to
 * the view.
 */
package com.yixia.xiaokaxiu.ui.feed.recommend

import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface RecommendView : ErrorView {

    fun showVideoList(videoList: List<VideoBean>?, hasMore: Boolean)

}
