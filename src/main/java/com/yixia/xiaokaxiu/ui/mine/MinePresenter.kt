/*
 * Loads what the "mine" tab shows: the signed-in user's profile and the unread-message counts.
 * A fetched profile is saved to UserSession before MineView shows it. The last-viewed times of
 * the message lists are kept in UserPreferences and sent with every count request, so the server
 * counts only what arrived after each list was last opened.
 */
package com.yixia.xiaokaxiu.ui.mine

import android.support.v4.app.Fragment
import android.text.TextUtils
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.MessageBean
import com.yixia.xiaokaxiu.mvp.bean.MessageParams
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.preference.UserPreferences

class MinePresenter(fragment: Fragment, view: MineView) :
    ManagePresenter<MineView>(fragment.requireContext(), fragment.lifecycle, view) {

    fun fetchUserInfo() {
        val userId = UserSession.instance.getUserId()
        if (userId.isEmpty()) return
        subscribeTask(apiService.obtainUserInfo(userId), GET_USER_INFO_TASK)
    }

    fun fetchMsgRedCount(params: MessageParams) {
        val query = linkedMapOf(
            "fanLastActionTime" to params.fanLastActionTime,
            "likedLastActionTime" to params.likedLastActionTime,
            "atLastActionTime" to params.atLastActionTime,
            "commentLastActionTime" to params.commentLastActionTime,
            "systemLastActionTime" to params.systemLastActionTime
        )
        subscribeTask(apiService.obtainMsgRedCount(query), GET_MSG_RED_COUNT_TASK)
    }

    /**
     * Stores the last-viewed times; the next count request sends them.
     */
    fun postMessageParams(params: MessageParams) {
        UserPreferences.setMessageParams(params)
    }

    fun saveUser(user: UserBean) {
        UserSession.instance.setUser(user)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (!result.isOk) return
        when {
            TextUtils.equals(taskName, GET_USER_INFO_TASK) -> {
                val user = result.data as? UserBean ?: return
                saveUser(user)
                view.showUserInfo(user)
            }
            TextUtils.equals(taskName, GET_MSG_RED_COUNT_TASK) -> {
                val message = result.data as? MessageBean ?: return
                view.showMessageRedCount(message)
            }
        }
    }

    companion object {
        private const val GET_USER_INFO_TASK = "GET_USER_INFO_TASK"
        private const val GET_MSG_RED_COUNT_TASK = "GET_MSG_RED_COUNT_TASK"
    }
}
