/*
 * Deletes a video by id and tells the VideoListView which position to remove, and forwards a
 * loaded list to that view. A non-OK result shows the server message as a toast.
 */
package com.yixia.xiaokaxiu.mvp.presenter

import android.arch.lifecycle.Lifecycle
import android.content.Context

import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.VideoListView
import com.yixia.xiaokaxiu.util.ToastUtils

class VideoListPresenter(context: Context, lifecycle: Lifecycle, contract: VideoListView) : ManagePresenter<VideoListView>(context, lifecycle, contract) {

    companion object

    /**
     * Set position before deleteVideo. When a delete succeeds, onItemDeleted receives whatever
     * value this field holds at that moment, not the value it held when the request was sent.
     */
    var position: Int = 0

    fun deleteVideo(videoId: String) {
        subscribeTask(apiService.deleteVideoById(videoId, videoId), "DELETE_VIDEO_ITEM_TASK")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            when (taskName) {
                "GET_VIDEO_LIST_TASK" -> {
                    view.onVideoListLoaded(result.data as List<VideoBean>, true)
                }
                "DELETE_VIDEO_ITEM_TASK" -> {
                    view.onItemDeleted(position)
                }
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }
}
