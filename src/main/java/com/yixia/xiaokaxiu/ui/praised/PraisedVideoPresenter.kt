/*
 * Requests one page of liked videos and hands the parsed list to the view. Each request and its
 * response are paired by the task name string given to subscribeTask, and onResult only parses
 * results for that name. Any failed result, whatever its task, is shown to the user as a toast
 * with its message and passed to the view's onError.
 */
package com.yixia.xiaokaxiu.ui.praised

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.BaseModel
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.util.ToastUtils

class PraisedVideoPresenter(context: Context,
                             lifecycle: Lifecycle,
                             view: PraisedVideoView): ManagePresenter<PraisedVideoView>(context, lifecycle, view) {

    fun loadPraisedVideos(lastId: String, lastTime: String) {
        // Both cursor values are sent exactly as the caller passes them, and the page size comes
        // from the base presenter's pageSize.
        val params = HashMap<String, String>()
        params.put("lastItemId", lastId)
        params.put("lastItemTime", lastTime)
        params.put("pagesize", pageSize.toString())

        subscribeTask(apiService.obtainPraisedVideoList(params), "GET_PRAISED_VIDEO_LIST_TASK")
    }


    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            if (TextUtils.equals(taskName, "GET_PRAISED_VIDEO_LIST_TASK")) {
                val baseModel = result.data as BaseModel
                val videoList = baseModel.parseModelList(VideoBean::class.java)
                Statistics.trackVideoList(10, videoList)
                // isHasMore is what the activity uses to turn the load-more footer on or off.
                view.showVideos(videoList, baseModel.isHasMore)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
            view.onError(IllegalStateException(result.message))
        }
    }
}
