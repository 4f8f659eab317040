/*
 * Loads one topic's videos page by page and passes each successful result to the view. loadPage
 * sends a request under the task name "GET_TOPIC_LIST_TASK", and onResult acts only on results
 * with that name. A successful result reports exposure, overwrites the shared hasMore flag and
 * calls view.showVideos; a failed one only shows a toast. Paging only moves forward.
 */
package com.yixia.xiaokaxiu.mvp.strategy

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.TopicBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.ExposureTracker
import com.yixia.xiaokaxiu.util.ToastUtils
import java.util.LinkedHashMap

class VideoListLoadFromTopic(context: Context, life: Lifecycle, contract: VideoListView, private var mTopicId: String, private var hasMore: Boolean, private var pageSize: Int) : ManagePresenter<VideoListView>(context,life,contract), VideoListStrategy {

     init {
     // Page size is never below 8: passing 5 sends pagesize 8, while passing 20 keeps 20.
     pageSize = Math.max(pageSize, 8)
    }
    override fun loadPage(page: Int, lastMediaId: String, extra: String?) {
        val map: MutableMap<String, String> = LinkedHashMap()
        map["page"] = page.toString()
        map["pagesize"] = pageSize.toString()
        // The task name must match the one checked in onResult, or the response is dropped.
        subscribeTask(apiService.obtainTopicVideoList(mTopicId, map),
                "GET_TOPIC_LIST_TASK")
    }
    override fun onResult(taskName: String, result: HttpResult<*>) {
        if(result.isOk) {
            // Successful results of any other task are ignored.
            if (TextUtils.equals(taskName, "GET_TOPIC_LIST_TASK")) {
                val jsonObject = JSON.parseObject(result.data.toString())
                val topic  = JSON.parseObject(jsonObject.getString("topic"), TopicBean::class.java)
                val videoArray  = JSON.parseArray(jsonObject.getString("videos"), VideoBean::class.java)
                //曝光内容
                ExposureTracker.track(8, videoArray)

                // Each successful page overwrites the flag, so the last loaded page decides what
                // hasMore() returns.
                hasMore = jsonObject.getBooleanValue("hasMore")
                view.showVideos(videoArray)
            }
        }else{
            // A failure of any task only shows the message; the list and hasMore stay unchanged.
            ToastUtils.showFormattedToast(context, result.message)
        }
    }


    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun isTopicChanged(intent: Intent): Boolean {
        val sourceType = intent.getIntExtra("_fromSource",-1)
        val id = intent.getStringExtra("_TopicId")
        val bean = intent.getParcelableExtra<TopicBean>("_TopicBean")
        // Missing extras count as a change: sourceType falls back to -1, which never equals 8, and
        // a null id never equals a set mTopicId.
        return sourceType != getSourceType() || !TextUtils.equals(id,mTopicId)
    }

    override fun onVideoListLoaded(page: Int, videoBean: List<VideoBean>) {

    }
    override fun canLoadPrevious(): Boolean {
        return false
    }

    /**
     * The same value is passed to ExposureTracker in onResult.
     */
    fun getSourceType(): Int {
        return  8
    }

}
