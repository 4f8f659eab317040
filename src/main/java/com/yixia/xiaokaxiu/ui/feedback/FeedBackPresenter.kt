/*
 * Sends a feedback form to the server and reports the outcome to a FeedbackView. submitFeedback
 * starts a request tagged with a task name. The inherited result callback onResult sends a
 * successful response for that tag to showSubmitSuccess, while a failed response for any task is
 * shown as a toast with the server message.
 */
package com.yixia.xiaokaxiu.ui.feedback

import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.ToastUtils
import java.util.LinkedHashMap

class FeedBackPresenter(context: Context, lifecycle: Lifecycle, baseView: FeedbackView) : ManagePresenter<FeedbackView>(context, lifecycle, baseView) {

    companion object

    fun submitFeedback(fbType: Int, targetId: String, content: String, contact: String) {

        // Insertion-ordered map, so the fields are added as fbType, targetId, content, contact.
        val params = LinkedHashMap<String, Any>()
        params.put("fbType", fbType)
        params.put("targetId", targetId)
        params.put("content", content)
        params.put("contact", contact)
        subscribeTask(apiService.submitFeedBack(params), "GET_POST_SUCCESS_TASK")
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (result.isOk) {
            if (TextUtils.equals(taskName, "GET_POST_SUCCESS_TASK")) {
                view.showSubmitSuccess()
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message)
        }
    }
}
