/*
 * Sends feed-page and delete requests through the inherited apiService and passes the results to the
 * VideoListView. Each request goes out with subscribeTask under a task-name string, and onResult
 * tells the replies apart only by that string, so both places must match. Any failed reply becomes
 * a toast instead of a view call.
 */
package com.yixia.xiaokaxiu.ui.feed.battle

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.VideoListView
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils

class BattleVideoPresenter(context: Context, lifecycle: Lifecycle, contract: VideoListView)
        : ManagePresenter<VideoListView>(context, lifecycle, contract) {
    /**
     * Row reported by onItemDeleted. Set it before deleteVideo, because a later call overwrites it
     * before an earlier reply arrives.
     */
    private var position: Int = 0

    fun setPosition(position: Int) {
        this.position = position
    }

    fun loadVideoFeed() {
        val params = mutableMapOf<String, String>()
        params["pagesize"] = pageSize.toString()
        subscribeTask(apiService.obtainFeedMediaList(params), "GET_FEED_MEDIA_TASK")
    }

    fun deleteVideo(videoId: String) {
        subscribeTask(apiService.deleteVideoById(videoId, videoId), "DELETE_VIDEO_ITEM_TASK")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            if (TextUtils.equals(taskName, "GET_FEED_MEDIA_TASK")) {
                val jsonObject = JSON.parseObject(result.data.toString())
                // The rows and hasMore entries of the reply go to the view together.
                val dataList = JSON.parseArray(jsonObject.getString("rows"), VideoBean::class.java)
                val hasMore = jsonObject.getBooleanValue("hasMore")
                view.onVideoListLoaded(dataList, hasMore)
            } else if (TextUtils.equals(taskName, "DELETE_VIDEO_ITEM_TASK")) {
                view.onItemDeleted(position)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }

    companion object
}
