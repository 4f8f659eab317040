/*
 * Screen where the user types feedback and a contact and submits them. onCreate reads the target
 * id and feedback type from the launching intent, then initViews wires the back and submit buttons
 * and creates the presenter. Tapping submit runs validation and hands the text to
 * FeedBackPresenter, which calls back showSubmitSuccess to clear the form.
 */
package com.yixia.xiaokaxiu.ui.feedback

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.util.ShareUtils
import com.yixia.xiaokaxiu.util.ToastUtils

class FeedbackActivity : SwipeActivity(), View.OnClickListener, FeedbackView {

    private var targetId = ""
    private var feedbackType = 0
    /**
     * Assigned in initViews, and submitIfValid relies on it being set.
     */
    private lateinit var mPresenter : FeedBackPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        targetId = intent.getStringExtra("_id")
        // Falls back to 0 when the intent carries no "_type" extra.
        feedbackType = intent.getIntExtra("_type", 0)
        initViews()
    }

    private fun initViews() {
        val titleView = findViewById<TextView>(R.id.tv_title)
        titleView.text = getString(R.string.feedback_char)
        val attachView = findViewById<TextView>(R.id.tv_attach)
        attachView.text = getString(R.string.submit_char)
        attachView.visibility = View.VISIBLE
        val backView = findViewById<ImageView>(R.id.iv_back)
        backView.setOnClickListener(this)
        attachView.setOnClickListener(this)
        mPresenter = FeedBackPresenter(this, lifecycle, this)
    }

    private fun submitIfValid() {
        // checkNetwork returns true, so only validateForm decides whether the form is sent.
        if (checkNetwork()) {
            if (validateForm()) {
                val content = findViewById<EditText>(R.id.et_feedback).text.toString()
                val contact = findViewById<EditText>(R.id.et_contact_way).text.toString()
                mPresenter.submitFeedback(feedbackType, targetId, content, contact)
                // The keyboard is hidden as soon as the request is queued, whatever its outcome.
                ShareUtils.hideSoftKeyboard(currentFocus)
            }
        }
    }

    override fun showSubmitSuccess() {
        // The fields are cleared only on success, so a failed submit keeps the user's text for
        // another try.
        findViewById<EditText>(R.id.et_feedback).setText("")
        findViewById<EditText>(R.id.et_contact_way).setText("")
        ToastUtils.showToast(this, R.string.string_feedback_success)
    }

    private fun validateForm(): Boolean {
        val contentView = findViewById<EditText>(R.id.et_feedback)
        val content = contentView.text
        if (content.isNullOrEmpty()) {
            ToastUtils.showToast(this, R.string.string_feedback_content)
            return false
        } else if (content.length > 200) {
            ToastUtils.showToast(this, R.string.string_feedback_content_limit)
            return false
        }
        return true
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> finish()
            R.id.tv_attach -> submitIfValid()
        }
    }

    private fun checkNetwork() = true

}
