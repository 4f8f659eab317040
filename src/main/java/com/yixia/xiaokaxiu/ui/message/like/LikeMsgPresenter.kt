/*
 * Fetches one page of received likes and hands it to the view. loadLikeMsgs sends the cursor and
 * the inherited pageSize through subscribeTask under a fixed task name, and onResult acts only on
 * results that carry that name. A failed result shows the server message as a toast and does not
 * call the view.
 */
package com.yixia.xiaokaxiu.ui.message.like

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.BaseModel
import com.yixia.xiaokaxiu.mvp.bean.LikedBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.util.ToastUtils

class LikeMsgPresenter(context: Context, lifecycle: Lifecycle, view: LikeMsgView) : ManagePresenter<LikeMsgView>(context, lifecycle, view) {


    fun loadLikeMsgs(lastItemId: String, lastItemTime: String) {
        val params = LinkedHashMap<String, String>()
        params["lastItemId"] = lastItemId
        params["lastItemTime"] = lastItemTime
        params["pagesize"] = pageSize.toString()
        subscribeTask(apiService.obtainLikeMsgList(params), GET_COMMENT_LIST_TASK)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            when {
                TextUtils.equals(taskName, GET_COMMENT_LIST_TASK) -> {
                    val model = result.data as BaseModel
                    // The video of each parsed item is reported to exposure statistics before the
                    // list reaches the view.
                    val list = model.parseModelList(LikedBean::class.java) as MutableList<LikedBean>
                    list?.run {
                        for (likedBean in list) {
                            Statistics.ExposureTracker.reportExposure(16, likedBean.video)
                        }
                    }
                    // isHasMore from the response decides whether the activity keeps load-more
                    // enabled.
                    view.showLikes(list, model.isHasMore)
                }
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }

    companion object {
        private const val GET_COMMENT_LIST_TASK = "GET_COMMENT_LIST_TASK"
    }
}
