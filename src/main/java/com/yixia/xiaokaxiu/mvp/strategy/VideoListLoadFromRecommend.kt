/*
 * Drives the recommended feed and mirrors the followed-users strategy. loadPage requests one batch
 * of the page size from obtainFeedMediaList. onResult takes the "rows" array from the reply, keeps
 * it in videos, shows it and tags it. hasMore is always true. Once the view has loaded a page,
 * onVideoListLoaded publishes the page, the loaded items and the last fetched batch on the app
 * event bus under "dataFill_Recommend". isTopicChanged compares only the intent's source with 2.
 */
package com.yixia.xiaokaxiu.mvp.strategy

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.bean.FeedDataWrapper
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.util.ToastUtils

/**
 * 加载推荐的视频列表
 */
class VideoListLoadFromRecommend(context: Context,
                                 life: Lifecycle,
                                 contract: VideoListView) : ManagePresenter<VideoListView>(context, life, contract), VideoListStrategy {

    /**
     * Holds the batch from the latest successful reply. It stays null until one arrives and goes
     * to FeedDataWrapper as it is.
     */
    private var videos: List<VideoBean>? = null

    val fromSource: Int
        get() = 2

    override fun loadPage(page: Int, lastMediaId: String, lastItemTime: String?) {
        val params = LinkedHashMap<String, String>()
        // Only the page size is sent, so every page request carries the same parameters.
        params["pagesize"] = pageSize.toString()

        subscribeTask(apiService.obtainFeedMediaList(params), TASK_NAME_GET_FEED_MEDIA)
    }

    public override fun hasMore(): Boolean {
        return true
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            when (taskName) {
                TASK_NAME_GET_FEED_MEDIA -> {
                    // The reply is parsed as an object to read "rows" as text, and that text is
                    // then parsed as a VideoBean array.
                    val rows = JSON.parseObject(result.data.toString()).getString("rows")
                    videos = JSON.parseArray(rows, VideoBean::class.java)
                    view.showVideos(videos)
                    Statistics.setSourceForVideos(fromSource, videos)
                }
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }

    override fun onVideoListLoaded(page: Int, videoBean: List<VideoBean>) {
        // If no reply has arrived yet, the wrapper receives null for the fetched batch.
        val feedDataWrapper = FeedDataWrapper(page, videoBean, videos)
        EventBus.getInstance().dispatch("dataFill_Recommend", feedDataWrapper)
    }

    override fun isTopicChanged(intent: Intent): Boolean {
        // A missing extra reads as -1, which never equals 2, so such an intent always counts as
        // changed.
        return intent.getIntExtra("_fromSource", -1) != fromSource
    }

    override fun canLoadPrevious(): Boolean {
        return false
    }

    companion object {
        private const val TASK_NAME_GET_FEED_MEDIA = "GET_FEED_MEDIA_TASK"
    }
}
