/*
 * Loads recommended users for the add-friends screen through the managed task mechanism and hands
 * the result to FriendsView; failures show the server message as a toast.
 */
package com.yixia.xiaokaxiu.ui.friends

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.AddFriendsBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils

class AddFriendsPresenter(context: Context, lifecycle: Lifecycle, contract: FriendsView)
    : ManagePresenter<FriendsView>(context, lifecycle, contract) {

    companion object {
        private const val GET_RECOMMEND_LIST_TASK = "GET_RECOMMEND_LIST_TASK"
    }

    fun loadRecommendList() {
        // Tasks are tagged by name, so onResult can tell which request returned; pageSize comes
        // from the base presenter.
        subscribeTask(apiService.obtainRecommendUsers(pageSize), GET_RECOMMEND_LIST_TASK)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            if (TextUtils.equals(taskName, GET_RECOMMEND_LIST_TASK)) {
                view.showAddFriends(result.data as List<AddFriendsBean>)
            }
        } else {
            // Any failed task, whatever its name, ends here.
            ToastUtils.showFormattedToast(context, result.message)
        }
    }

}
