/*
 * Sends like and unlike requests for a video and reports success to a ToggleView as an item state
 * change. A failed result shows the server message as a toast. Each request is tagged with a task
 * name, and onResult switches on that name.
 */
package com.yixia.xiaokaxiu.mvp.presenter

import android.arch.lifecycle.Lifecycle
import android.content.Context

import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.ToggleView
import com.yixia.xiaokaxiu.util.ToastUtils

class LikeVideoPresenter(context: Context, lifecycle: Lifecycle, contract: ToggleView) : ManagePresenter<ToggleView>(context, lifecycle, contract) {

    /**
     * Passed as the position argument of onItemStateChanged. Nothing in this class assigns it, so
     * it stays 0.
     */
    private var listType: Int = 0

    /**
     * Chooses by the bean's current flag: a liked video is unliked, and any other video is liked.
     */
    fun toggleLike(videoBean: VideoBean) {
        if (videoBean.isLiked) {
            deleteLike(videoBean.id)
        } else {
            addLike(videoBean.id)
        }
    }

    fun addLike(videoId: String) {
        subscribeTask(apiService.addLikeVideo(videoId), "ADD_LIKE_VIDEO_TASK")
    }


    fun deleteLike(videoId: String) {
        subscribeTask(apiService.deleteLikeVideo(videoId), "DELETE_LIKE_VIDEO_TASK")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            when (taskName) {
                "ADD_LIKE_VIDEO_TASK" -> {
                    view.onItemStateChanged(listType, false)
                }
                "GET_LIKE_VIDEO_TASK" -> {

                }

                "DELETE_LIKE_VIDEO_TASK" -> {
                    view.onItemStateChanged(listType, true)
                }
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }
}
