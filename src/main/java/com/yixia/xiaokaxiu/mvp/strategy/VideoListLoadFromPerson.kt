/*
 * Loads one user's videos page by page. loadPage sends the page number and page size for mUserId
 * under the task name "GET_USER_VIDEO_TASK". When onResult receives that task, it reads "videos"
 * and "hasMore" from the reply, tags the videos with the caller's sourceType and shows them.
 * hasMore returns the stored flag, which the constructor sets first. isTopicChanged compares the
 * intent's source with 6 and its user id with mUserId.
 */
package com.yixia.xiaokaxiu.mvp.strategy

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics

/**
 * [VideoListStrategy]加载某个用户的视频列表
 */
class VideoListLoadFromPerson(context: Context, lifecycle: Lifecycle, contact: VideoListView,
                              private val mUserId: String, private var hasMore: Boolean, private val sourceType: Int) :
        ManagePresenter<VideoListView>(context, lifecycle, contact), VideoListStrategy {

    val fromSource: Int
        get() = 6

    override fun loadPage(page: Int, lastMediaId: String, lastItemTime: String?) {
        val params = LinkedHashMap<String, String>()
        params["page"] = page.toString()
        params["pagesize"] = pageSize.toString()
        // The same string names the task here and is matched in onResult, so the two must stay
        // equal.
        subscribeTask(apiService.obtainUserVideoList(mUserId, params), "GET_USER_VIDEO_TASK")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if ("GET_USER_VIDEO_TASK" == taskName) {
            val json = JSON.parseObject(result.data.toString())
            val videos = JSON.parseArray(json.getString("videos"), VideoBean::class.java)
            Statistics.setSourceForVideos(sourceType, videos)
            // This reply's flag replaces the one given at construction and is what the next
            // hasMore call returns.
            hasMore = json.getBoolean("hasMore")
            view.showVideos(videos)
        }
    }

    override fun onVideoListLoaded(page: Int, videoBean: List<VideoBean>) {
        // nothing
    }

    override fun canLoadPrevious(): Boolean {
        return false
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun isTopicChanged(intent: Intent): Boolean {
        val fromSource = intent.getIntExtra("_fromSource", -1)
        val userId = intent.getStringExtra("_UserId")
        val model = intent.getParcelableExtra<UserBean>("_UserBean")

        // Example: source 6 with the same user id gives false and keeps the list. Source 6 with
        // another id, or any other source, gives true.
        return fromSource != this.fromSource || !TextUtils.equals(userId, this.mUserId)
    }
}
