/*
 * Loads the videos the user has liked, paged by a cursor made of the last item's id and time.
 * loadPage sends both with the page size. onResult parses the BaseModel reply into VideoBean rows,
 * tags them with 10, stores the has-more flag and shows the rows, or shows the server message as a
 * toast on failure. isTopicChanged compares only the intent's source with 10.
 */
package com.yixia.xiaokaxiu.mvp.strategy

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.BaseModel
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.util.ToastUtils

/**
 * 加载点赞过的视频列表
 */
class VideoListLoadFromPraised(context: Context, lifecycle: Lifecycle,
                               contract: VideoListView, private var hasMore: Boolean)
    : ManagePresenter<VideoListView>(context, lifecycle, contract), VideoListStrategy {

    override fun loadPage(page: Int, lastMediaId: String, lastItemTime: String?) {
        val params = HashMap<String, String>()
        params["lastItemId"] = lastMediaId
        // A null time is sent as an empty string, so the request always carries the key.
        params["lastItemTime"] = lastItemTime ?: ""
        params["pagesize"] = pageSize.toString()
        subscribeTask(apiService.obtainPraisedVideoList(params), TASK_NAME)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            if (TextUtils.equals(taskName, TASK_NAME)) {
                // The reply arrives as a BaseModel; parseModelList turns it into VideoBean rows,
                // and the same object supplies isHasMore.
                val baseModel = result.data as BaseModel
                val rows = baseModel.parseModelList(VideoBean::class.java)
                // Tags with 10, the same value that fromSource returns.
                Statistics.setSourceForVideos(10, rows)
                // Set before showVideos runs, so hasMore already reflects this page while the view
                // handles it.
                hasMore = baseModel.isHasMore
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
        // fromSource is a getter with no backing field, so using it here does not depend on its
        // being declared further down.
        return intent.getIntExtra("_fromSource", -1) != fromSource
    }

    companion object {
        private const val TASK_NAME = "GET_PRAISED_VIDEO_LIST_TASK"
    }

    public override fun hasMore(): Boolean {
        return hasMore
    }

    val fromSource: Int
        get() = 10
}
