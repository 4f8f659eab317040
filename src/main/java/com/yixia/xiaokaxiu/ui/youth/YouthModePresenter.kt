/*
 * Sends teen mode open, close and password requests through ManagePresenter and turns their
 * results into TeenModeContract callbacks or an error toast. Each request is tagged with a task
 * name, and onResult matches that name to pick the callback.
 */
package com.yixia.xiaokaxiu.ui.youth

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.zalvovel.util.StringDigest
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils

class YouthModePresenter(context: Context, lifecycle: Lifecycle, contract: TeenModeContract) :
    ManagePresenter<TeenModeContract>(context, lifecycle, contract) {

    companion object

    fun enableTeenMode(password: String) {
        // Only the lowercased string from StringDigest.calcMd5 is put in the request; all three
        // methods hash and key the password the same way.
        val hashedPassword = StringDigest.calcMd5(password).lowercase()
        val params = mapOf("password" to hashedPassword)
        subscribeTask(apiService.teenModeOpen(params), "TEEN_MODE_OPEN_TASK")
    }

    fun disableTeenMode(password: String) {
        val hashedPassword = StringDigest.calcMd5(password).lowercase()
        val params = mapOf("password" to hashedPassword)
        subscribeTask(apiService.teenModeClose(params), "TEEN_MODE_CLOSE_TASK")
    }

    fun setTeenModePassword(password: String) {
        val hashedPassword = StringDigest.calcMd5(password).lowercase()
        val params = mapOf("password" to hashedPassword)
        subscribeTask(apiService.teenModePassword(params), "TEEN_MODE_PASSWORD_TASK")
    }

    /**
     * Task names must match the strings passed to subscribeTask. An ok result for any other name
     * is ignored, and a failed result shows its message whatever the task.
     */
    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            when {
                TextUtils.equals(taskName, "TEEN_MODE_OPEN_TASK") -> view.onTeenModeOpened()
                TextUtils.equals(taskName, "TEEN_MODE_CLOSE_TASK") -> view.onTeenModeClosed()
                TextUtils.equals(taskName, "TEEN_MODE_PASSWORD_TASK") -> view.onPasswordChanged()
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }
}
