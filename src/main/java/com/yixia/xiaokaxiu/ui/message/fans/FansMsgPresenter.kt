/*
 * Builds the cursor-paged fans request and sends the result back to FansMsgView. loadFans puts
 * both cursor values and the page size into the parameters and subscribes under a task name.
 * onResult matches that name before it parses the list. A result that is not ok only shows a
 * toast; the view is not called from here.
 */
package com.yixia.xiaokaxiu.ui.message.fans

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils

import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.BaseModel
import com.yixia.xiaokaxiu.mvp.bean.FansBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils

class FansMsgPresenter(context: Context, lifecycle: Lifecycle, view: FansMsgView) : ManagePresenter<FansMsgView>(context, lifecycle, view) {

    /**
     * Empty strings for both values request the first page; pageSize comes from ManagePresenter.
     */
    fun loadFans(lastItemId: String, lastItemTime: String) {
        var params = LinkedHashMap<String, String>().apply {
            put("lastItemId", lastItemId)
            put("lastItemTime", lastItemTime)
            put("pagesize", pageSize.toString())
        }
        val observable = apiService.obtainFansMsgList(params)
        subscribeTask(observable, "GET_COMMENT_LIST_TASK")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk()) {
            if (TextUtils.equals(taskName, "GET_COMMENT_LIST_TASK")) {
                // The payload is read as a BaseModel, turned into FansBean items, and its
                // isHasMore flag is passed on as the view's hasMore.
                var model = result.getData() as BaseModel
                var dataList = model.parseModelList(FansBean::class.java)
                view.onFansLoaded(dataList, model.isHasMore)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }

}
