/*
 * Callback the feedback presenter uses to report a successful submission.
 */
package com.yixia.xiaokaxiu.ui.feedback

import com.yixia.xiaokaxiu.mvp.contract.ErrorView

interface FeedbackView : ErrorView {

    fun showSubmitSuccess()
}
