/*
 * A strategy for paging a video list: it loads pages, handles loaded pages, and reports source
 * changes and whether more pages remain.
 */
package com.yixia.xiaokaxiu.mvp.strategy

import android.content.Intent
import com.yixia.xiaokaxiu.mvp.bean.VideoBean

interface VideoListStrategy {
    fun loadPage(page: Int, lastMediaId: String, extra: String?)
    fun onVideoListLoaded(page: Int, videoBean: List<VideoBean>)
    fun canLoadPrevious(): Boolean
    fun isTopicChanged(intent: Intent): Boolean
    fun hasMore(): Boolean
}
