/*
 * Contract that the presenter and adapter call back into: showTopicVideos delivers a loaded page,
 * onVideoClick reports a tapped grid position, and ErrorView's members carry failures.
 */
package com.yixia.xiaokaxiu.ui.topic.detail

import com.yixia.xiaokaxiu.mvp.bean.TopicBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface TopicDetailView : ErrorView {
    /**
     * 展示话题下的视频
     *
     * @param topicBean 话题
     * @param dataList  视频集
     * @param hasMore   是否有更多
     */
    fun showTopicVideos(topicBean: TopicBean?, dataList: List<VideoBean>, hasMore: Boolean)

    /**
     * index is the adapter position stored in the cell's tag.
     */
    fun onVideoClick(index: Int)
}
