/*
 * Requests one page of a topic's videos and turns the reply into a showTopicVideos call on the
 * view. Each request goes through subscribeTask under a task name, and onResult matches that name
 * before reading the data; a failed result only shows its message as a toast.
 */
package com.yixia.xiaokaxiu.ui.topic.detail

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.TopicBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.util.ToastUtils

class TopicDetailPresenter(context: Context, lifecycle: Lifecycle, contract: TopicDetailView)
    : ManagePresenter<TopicDetailView>(context, lifecycle, contract) {

    companion object {
        /**
         * Task key shared by subscribeTask and the name check in onResult.
         */
        private const val TASK_GET_TOPIC_VIDEO_LIST = "GET_TOPIC_LIST_TASK"
    }


    /**
     * 获取话题详情
     *
     * @param topicId 话题id
     * @param pageNo  页数
     */
    fun loadTopicVideos(topicId: String, pageNo: Int) {
        // page and pagesize are sent as string values.
        val params = LinkedHashMap<String, String>()
        params.put("page", pageNo.toString())
        params.put("pagesize", pageSize.toString())
        subscribeTask(apiService.obtainTopicVideoList(topicId, params), TASK_GET_TOPIC_VIDEO_LIST)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk()) {
            if (TextUtils.equals(taskName, TASK_GET_TOPIC_VIDEO_LIST)) {
                // The data is parsed again from its string form, and its topic, videos and hasMore
                // entries are passed on to the view; the videos are also logged as exposures under
                // source 8.
                val resultObj = JSON.parseObject(result.data.toString())
                val topicBean = JSON.parseObject(resultObj.getString("topic"), TopicBean::class.java)
                val videoList = JSON.parseArray(resultObj.getString("videos"), VideoBean::class.java)
                Statistics.logExposure(8, videoList)
                val hasMore = resultObj.getBooleanValue("hasMore")
                view.showTopicVideos(topicBean, videoList, hasMore)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }

    /**
     * Returns true for every throwable and does no handling here.
     */
    override fun handleError(e: Throwable): Boolean {
        return true
    }

}
