/*
 * Builds the paged comment-message request and turns its response into callbacks on the view.
 * loadComments sends the cursor and page size under one task name. onResult parses a successful
 * result for that task into CommentMsgBean items plus the server's has-more flag and passes them
 * to onCommentsLoaded, while a failed result only shows a toast.
 */
package com.yixia.xiaokaxiu.ui.message.comment

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.BaseModel
import com.yixia.xiaokaxiu.mvp.bean.CommentMsgBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils
import java.util.LinkedHashMap

class CommentMsgPresenter(context: Context,lifecycle: Lifecycle, msgContract: CommentMsgContract) : ManagePresenter<CommentMsgContract>(context, lifecycle, msgContract) {
    /**
     * 加载评论列表
     */
    fun loadComments(lastItemId:String,lastItemTime:String) {
        // LinkedHashMap keeps the parameters in insertion order.
        val params = LinkedHashMap<String?,String?>()
        params["lastItemId"] = lastItemId
        params["lastItemTime"] = lastItemTime
        params["pagesize"] = pageSize.toString()
        subscribeTask(apiService.obtainCommentMsgList(params), "GET_COMMENT_LIST_TASK")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            if (TextUtils.equals(taskName, "GET_COMMENT_LIST_TASK")) {
                val respModel = result.data as BaseModel
                val dataList = respModel.parseModelList(CommentMsgBean::class.java)
                view.onCommentsLoaded(dataList, respModel.isHasMore)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }
}
