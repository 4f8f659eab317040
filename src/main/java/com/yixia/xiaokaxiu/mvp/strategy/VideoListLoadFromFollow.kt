/*
 * Drives the feed of followed users. loadPage asks the repository for one batch of the page size
 * after the last video loaded.
 * onResult takes the "rows" array out of the reply, keeps it in videos, shows it and tags it with
 * source 1. hasMore is always true, so the list may keep asking for more. After the view has
 * loaded a page, onVideoListLoaded publishes that page, the loaded items and the last fetched
 * batch on the app event bus under "dataFill_Follow".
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
 * 加载关注的视频列表
 */
class VideoListLoadFromFollow(context: Context,
                              life: Lifecycle,
                              contract: VideoListView) :
        ManagePresenter<VideoListView>(context, life, contract), VideoListStrategy {

    /**
     * Holds the batch from the latest successful reply. It stays null until the first one arrives
     * and is passed to FeedDataWrapper unchanged.
     */
    private var videos: List<VideoBean>? = null

    val fromSource: Int
        get() = 1

    override fun loadPage(page: Int, lastMediaId: String, lastItemTime: String?) {
        val params = LinkedHashMap<String, String>()
        // The next page follows the last video loaded; the first page sends an empty id.
        params["lastItemId"] = lastMediaId
        params["pagesize"] = pageSize.toString()

        subscribeTask(apiService.obtainFollowFeedList(params), TASK_NAME_GET_FOLLOW_MEDIA)
    }

    public override fun hasMore(): Boolean {
        return true
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            when (taskName) {
                TASK_NAME_GET_FOLLOW_MEDIA -> {
                    // The reply is parsed twice: first as an object, to read its "rows" field as
                    // text, then that text as a VideoBean array.
                    val rows = JSON.parseObject(result.data.toString()).getString("rows")
                    videos = JSON.parseArray(rows, VideoBean::class.java)
                    view.showVideos(videos)
                    // Tags with 1, the same value that fromSource returns.
                    Statistics.setSourceForVideos(1, videos)
                }
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }

    override fun onVideoListLoaded(page: Int, videoBean: List<VideoBean>) {
        // If no reply has arrived yet, the wrapper receives null for the fetched batch.
        val feedDataWrapper = FeedDataWrapper(page, videoBean, videos)
        EventBus.getInstance().dispatch("dataFill_Follow", feedDataWrapper)
    }

    override fun isTopicChanged(intent: Intent): Boolean {
        // A missing extra reads as -1, which never equals 1, so such an intent always counts as a
        // change.
        return intent.getIntExtra("_fromSource", -1) != fromSource
    }

    override fun canLoadPrevious(): Boolean {
        return false
    }

    companion object {
        private const val TASK_NAME_GET_FOLLOW_MEDIA = "GET_FOLLOW_MEDIA_TASK"
    }
}
