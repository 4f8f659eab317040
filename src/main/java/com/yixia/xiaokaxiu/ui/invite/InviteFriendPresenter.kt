/*
 * Sends the three invite requests through the inherited subscribeTask, tagging each with a task
 * name, and routes every reply back through onResult by that name. A fetched invite code is saved
 * to UserPreferences. A page of logs is parsed into InviteBean items and handed to the view with
 * its paging cursor. A bind result becomes onBindSuccess or onBindFailure.
 */
package com.yixia.xiaokaxiu.ui.invite

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.BaseModel
import com.yixia.xiaokaxiu.mvp.bean.InviteBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.preference.UserPreferences

class InviteFriendPresenter(
    context: Context,
    lifecycle: Lifecycle,
    baseView: InviteListView
) :
    ManagePresenter<InviteListView>(
        context,
        lifecycle,
        baseView
    ) {
    fun requestInviteCode() {
        subscribeTask(apiService.obtainInviteCode(), GET_INVITE_CODE_TASK)
    }

    fun bindInviteCode(code: String) {
        val params = mutableMapOf<String, String>().apply {
            put("code", code)
        }
        subscribeTask(apiService.bindInviteCode(params), BIND_INVITE_CODE_TASK)
    }

    /**
     * lastItemId is the paging cursor. An empty string asks for the first page, and the id
     * returned with a page asks for the next one. pageSize comes from the base presenter.
     */
    fun loadInviteLogs(lastItemId: String) {
        val params = mutableMapOf<String, String>().apply {
            put("lastItemId", lastItemId)
            put("pagesize", pageSize.toString())
        }
        subscribeTask(apiService.inviteFriendLogs(params), GET_INVITE_LOGS_TASK)
    }


    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            when {
                TextUtils.equals(taskName, GET_INVITE_CODE_TASK) -> {
                    // The code is stored as its toString text, so whatever type the response holds
                    // ends up as a string preference.
                    UserPreferences.setInviteCode(result.data.toString())
                }
                TextUtils.equals(taskName, GET_INVITE_LOGS_TASK) -> {
                    // The log response must carry a BaseModel; any other type throws
                    // ClassCastException here.
                    val model = result.data as BaseModel
                    val list = model.parseModelList(InviteBean::class.java)
                    view.showInviteLogs(list, model.lastItemId, model.isHasMore)
                }
                TextUtils.equals(taskName, BIND_INVITE_CODE_TASK) -> {
                    view.onBindSuccess()
                }
            }
        } else {
            // Only a failed bind reaches the view. Failed code or log requests fall through
            // without any view call from here.
            if (TextUtils.equals(taskName, BIND_INVITE_CODE_TASK)) {
                view.onBindFailure()
            }
        }
    }

    companion object {
        private const val GET_INVITE_CODE_TASK = "GET_INVITE_CODE_TASK"
        private const val GET_INVITE_LOGS_TASK = "GET_INVITE_LOGS_TASK"
        private const val BIND_INVITE_CODE_TASK = "BIND_INVITE_CODE_TASK"
    }
}
