/*
 * Builds the paged request for the official message list and turns a successful response into
 * SystemBean objects for the view. requestMessageList subscribes the call under a fixed task name,
 * and onResult matches that name, parses the list and forwards the server's more-pages flag. A
 * failed result only shows a toast and never calls onMessagesLoaded.
 */
package com.yixia.xiaokaxiu.ui.message.system

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.BaseModel
import com.yixia.xiaokaxiu.mvp.bean.SystemBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils

class SystemMsgPresenter(context: Context, lifecycle: Lifecycle, contract: MessageListContract) : ManagePresenter<MessageListContract>(context, lifecycle, contract) {
    companion object {
        const val GET_MESSAGE_LIST_TASK: String = "GET_MESSAGE_LIST_TASK"
    }

    // 获取官方消息列表
    fun requestMessageList(lastItemId: String, lastItemTime: String) {
        val options = mutableMapOf<String, String>()
        options["lastItemId"] = lastItemId
        options["lastItemTime"] = lastItemTime
        // The page size comes from the ManagePresenter base, and every option is sent as a string.
        options["pagesize"] = pageSize.toString()
        subscribeTask(apiService.obtainSystemMsgList(options), GET_MESSAGE_LIST_TASK)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            when {
                TextUtils.equals(taskName, GET_MESSAGE_LIST_TASK) -> {
                    // This cast assumes the result data for this task is always a BaseModel.
                    val data = result.data as BaseModel
                    val modelList = data.parseModelList(SystemBean::class.java)
                    view.onMessagesLoaded(modelList, data.isHasMore)
                }
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }
}
