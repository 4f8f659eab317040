/*
 * Requests one page of a user's fans and passes the outcome to a FansListView. loadFans sends the
 * cursor and page size under a task name, and onResult checks that name before building the user
 * list.
 */
package com.yixia.xiaokaxiu.ui.fans

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils

class FansListPresenter(context: Context, lifecycle: Lifecycle,
                        view: FansListView)
    : ManagePresenter<FansListView>(context, lifecycle, view) {

    /**
     * An empty lastItemId and lastItemTime ask for the first page. pageSize is inherited.
     */
    fun loadFans(userId: String, lastItemId: String, lastItemTime: String) {
        val params = mutableMapOf<String, String>()
        params["lastItemId"] = lastItemId
        params["lastItemTime"] = lastItemTime
        params["pagesize"] = pageSize.toString()

        subscribeTask(apiService.obtainFansList(userId, params), "GET_FANS_LIST_TASK")
    }

    /**
     * A failed reply of any task shows a toast with result.message and is passed to the view's
     * onError. An ok reply is used only
     * for GET_FANS_LIST_TASK: its data text goes through JSON.parseObject, and "rows" becomes UserBean items
     * and "hasMore" the paging flag.
     */
    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk()) {
            if (TextUtils.equals(taskName, "GET_FANS_LIST_TASK")) {
                val jsonObject = JSON.parseObject(result.data.toString())
                val userList = JSON.parseArray(jsonObject.getString("rows"), UserBean::class.java)
                val hasMore = jsonObject.getBooleanValue("hasMore")
                view.onFansLoaded(userList, hasMore)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
            view.onError(IllegalStateException(result.message))
        }
    }
}
