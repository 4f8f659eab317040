/*
 * Loads a user's profile and video list for the person page and hands the results to the contract
 * view. Each load method subscribes a request under its own task name. onResult then branches on
 * that name to pick how the data is converted and which view method gets it. A failed result from
 * either task only shows a toast with the result message.
 */
package com.yixia.xiaokaxiu.ui.person

import android.arch.lifecycle.Lifecycle
import android.content.Context

import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils

class PersonPagePresenter(context: Context, lifecycle: Lifecycle, contract: PersonPageContract)
    : ManagePresenter<PersonPageContract>(context, lifecycle, contract) {


    companion object {
        /**
         * These names link each subscribed request to its branch in onResult, so they must stay
         * distinct.
         */
        const val GET_USER_INFO_TASK = "GET_USER_INFO_TASK"
        const val GET_USER_VIDEO_TASK = "GET_USER_VIDEO_TASK"

    }

    fun loadUserInfo(userId: String) {

        subscribeTask(UserApi.obtainUserInfo(userId), GET_USER_INFO_TASK)
    }

    fun loadUserVideos(userId: String, page: Int) {

        // The page number is sent as text, so page 2 becomes "2".
        val params = LinkedHashMap<String, String>().apply {

            put("page", "$page")
            put("pagesize", "$pageSize")
        }

        subscribeTask(UserApi.obtainUserVideoList(userId, params), GET_USER_VIDEO_TASK)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {

        if (result.isOk) {
            when (taskName) {


                GET_USER_INFO_TASK -> {


                    // The cast expects the info task to carry a UserBean; any other type throws
                    // ClassCastException.
                    view.showUserInfo(result.data as UserBean)
                }

                GET_USER_VIDEO_TASK -> {


                    // The data's string form goes through JSON.parseObject; the videos entry becomes a
                    // VideoBean list and hasMore is read from the same object.
                    val obj = JSON.parseObject(result.data.toString())

                    val list = JSON.parseArray(
                            obj.getString("videos"),
                            VideoBean::class.java
                    )

                    val hasMore = obj.getBooleanValue("hasMore")

                    view.showVideoList(list, hasMore)

                }
            }

        } else {

            // Both tasks share this path, and the view gets no call, so it keeps what it showed
            // before.
            ToastUtils.showFormattedToast(context, result.message)
        }

    }
}
