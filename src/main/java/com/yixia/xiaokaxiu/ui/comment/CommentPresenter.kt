/*
 * Builds paging, posting and deleting requests for a video's comments and replies, and routes each
 * response back to a CommentView. Each request goes through subscribeTask tagged with a companion
 * task name, and onResult uses that same name to choose the view callback that receives the parsed
 * data. Some state persists between calls: replyExtraData sets the reply page size, and position
 * must be set before deleteComment, because the delete result reports whatever index position
 * holds when the response arrives.
 */
package com.yixia.xiaokaxiu.ui.comment

import android.arch.lifecycle.Lifecycle
import android.content.Context
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.AtDataBean
import com.yixia.xiaokaxiu.mvp.bean.BaseModel
import com.yixia.xiaokaxiu.mvp.bean.CommentBean
import com.yixia.xiaokaxiu.mvp.bean.ReplyExtraData
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils

class CommentPresenter constructor(context: Context, lifecycle: Lifecycle, contract: CommentView) :
        ManagePresenter<CommentView>(context, lifecycle, contract) {

    val replyExtraData: ReplyExtraData = ReplyExtraData()
    /**
     * Read only when a delete response arrives, not when the request is sent, so changing it while
     * a delete is pending reports the wrong row.
     */
    var position = 0

    var isReplying: Boolean = false

    fun loadCommentList(videoId: String, lastItemId: String, lastItemTime: String) {
        val params: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            put("lastItemId", lastItemId)
            put("lastItemTime", lastItemTime)
            put("pagesize", pageSize.toString())
        }
        subscribeTask(apiService.obtainVideoCommentList(videoId, params), GET_COMMENT_LIST_TASK)
    }

    fun loadReplyList(videoId: String, commentId: String, lastItemId: String, lastItemTime: String) {
        val params: MutableMap<String, String> = mutableMapOf<String, String>().apply {
            put("lastItemId", lastItemId)
            put("lastItemTime", lastItemTime)
            // The first reply fetch asks for 3 items and each later page for 10, so expanding a
            // comment with 25 replies shows 3, then pages of up to 10.
            put("pagesize", if (replyExtraData.isFirstLoadData) 3.toString() else 10.toString())
        }
        subscribeTask(apiService.obtainReplyCommentList(videoId, commentId, params),
                GET_REPLY_COMMENT_TASK)
    }

    /**
     * 发表评论或回复评论
     */
    fun sendComment(videoId: String, content: String, replyId: String, replyToReplyId: String,
                    atInfo: List<AtDataBean>) {
        // Serializing atInfo and parsing it back turns the AtDataBean list into a fastjson array,
        // so the request map holds plain JSON values; an empty list becomes an empty array.
        val atString: String = JSON.toJSONString(atInfo)

        val params = mutableMapOf<String, Any>().apply {
            put("content", content)
            put("replyId", replyId)
            put("replyToReplyId", replyToReplyId)
            put("atInfo", JSON.parseArray(atString))
        }
        subscribeTask(apiService.sendPostVideoComment(videoId, params), SEND_POST_COMMENT_TASK)
    }

    /**
     * 删除评论
     */
    fun deleteComment(videoId: String, commentId: String) {
        subscribeTask(apiService.deleteVideoComment(videoId, commentId), DELETE_VIDEO_COMMENT_TASK)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            when (taskName) {
                // Both list branches assume the payload is a BaseModel and pass its hasMore flag
                // on, so the view knows whether another page can be requested.
                GET_COMMENT_LIST_TASK -> {
                    val model: BaseModel = result.data as BaseModel
                    view.showCommentList(model.parseModelList(CommentBean::class.java),
                            model.isHasMore)
                }
                GET_REPLY_COMMENT_TASK -> {
                    val model: BaseModel = result.data as BaseModel
                    view.showReplyList(model.parseModelList(CommentBean::class.java),
                            model.isHasMore)
                }
                SEND_POST_COMMENT_TASK -> {
                    view.onCommentSent(result.data as CommentBean)
                }
                DELETE_VIDEO_COMMENT_TASK -> {
                    view.onCommentDeleted(position)
                }
                else -> {
                }
            }
        } else {
            // A failed task of any name only shows the server message as a toast, and no view
            // callback runs for it.
            ToastUtils.showFormattedToast(context, result.message)
        }
    }

    companion object {

        const val SEND_POST_COMMENT_TASK = "SEND_POST_COMMENT_TASK"

        /**
         * 删除视频评论
         */
        const val DELETE_VIDEO_COMMENT_TASK = "DELETE_VIDEO_COMMENT_TASK"

        const val GET_COMMENT_LIST_TASK = "GET_COMMENT_LIST_TASK"
        const val GET_REPLY_COMMENT_TASK = "GET_REPLY_COMMENT_TASK"
    }
}
