/*
 * Builds the request for one page of mention messages and sends the response back to the view.
 * loadAboutMeList sends the cursor and page size under a single task name. onResult parses a
 * successful response for that task into beans and calls showList. Any failed result shows its
 * message as a toast.
 */
package com.yixia.xiaokaxiu.ui.message.about

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.AboutMeBean
import com.yixia.xiaokaxiu.mvp.bean.BaseModel
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils
import java.util.LinkedHashMap

/**
 * @描述 @我的消息
 */
class AboutMeMsgPresenter(context: Context, lifecycle: Lifecycle,
                          contract: AboutMeMsgView)
    : ManagePresenter<AboutMeMsgView>(context, lifecycle, contract) {

    companion object {
        private const val GET_ABOUT_LIST_TASK = "GET_ABOUT_LIST_TASK"
    }

    /**
     * 加载@我的消息列表
     */
    fun loadAboutMeList(lastItemId: String, lastItemTime: String) {
        // LinkedHashMap sends the parameters in the order they are inserted.
        val parameters = LinkedHashMap<String, String>()
        parameters["lastItemId"] = lastItemId
        parameters["lastItemTime"] = lastItemTime
        // pageSize comes from the base presenter.
        parameters["pagesize"] = pageSize.toString()
        subscribeTask(apiService.obtainAboutMeMsgList(parameters), GET_ABOUT_LIST_TASK)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            // Successful results with any other task name are ignored.
            if (TextUtils.equals(taskName, GET_ABOUT_LIST_TASK)) {
                val model = result.data as BaseModel
                val dataList = model.parseModelList(AboutMeBean::class.java)
                view.showList(dataList, model.isHasMore)
            }
        } else {
            // Here a failure only produces a toast, whatever its task.
            ToastUtils.showFormattedToast(context, result.message)
        }
    }
}
