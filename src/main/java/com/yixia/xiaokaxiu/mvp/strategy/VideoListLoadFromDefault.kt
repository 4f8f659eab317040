/*
 * Plays a fixed set of videos named by one videoIds string, fetched in a single request with no
 * later pages. loadPage sends mVideoIds to the repository. onResult shows the returned list tagged
 * with the caller's sourceType, or shows the server message as a toast on failure. hasMore and
 * canLoadPrevious are always false, and isTopicChanged always answers true, so every new intent is
 * treated as a new list.
 */
package com.yixia.xiaokaxiu.mvp.strategy

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.util.ToastUtils

/**
 * 默认videoIds播放
 */
class VideoListLoadFromDefault(context: Context, lifecycle: Lifecycle, contract: VideoListView,
                               private val mVideoIds: String, private val sourceType: Int)
    : ManagePresenter<VideoListView>(context, lifecycle, contract), VideoListStrategy {

    override fun loadPage(page: Int, lastMediaId: String, lastItemTime: String?) {
        val params = LinkedHashMap<String, String>()
        params["videoIds"] = mVideoIds
        // Every call requests the same id list, whatever paging arguments are passed in.
        subscribeTask(apiService.obtainVideoList(params), TASK_NAME)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            if (TextUtils.equals(taskName, TASK_NAME)) {
                // No JSON parsing here: data must already be a list of VideoBean. Kotlin cannot
                // check the element type at run time, so a list of another type only fails later,
                // where an element is used.
                val rows = result.data as List<VideoBean>
                Statistics.setSourceForVideos(sourceType, rows)
                view.showVideos(rows)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }

    override fun onVideoListLoaded(page: Int, videoBean: List<VideoBean>) {
        // nothing
    }

    override fun canLoadPrevious(): Boolean {
        return false
    }

    override fun isTopicChanged(intent: Intent): Boolean {
        return true
    }

    companion object {
        /**
         * The task name links the request made in loadPage to the branch taken in onResult.
         */
        private val TASK_NAME = "GET_VIDEO_LIST_TASK"
    }

    public override fun hasMore(): Boolean {
        return false
    }
}
