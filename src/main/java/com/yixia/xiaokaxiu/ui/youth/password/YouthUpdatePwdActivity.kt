/*
 * Changes the teen mode password across three ViewFlipper pages. The first page holds
 * password_origion_edittext, the second the new password, and the third its repeat. Confirm sends
 * the first page's value through setTeenModePassword; on success the presenter calls
 * onPasswordChanged, which flips to the second page. Next flips to the third page, and post
 * compares the two new entries and sends them through enableTeenMode, whose onTeenModeOpened
 * callback toasts and finishes. Each page's button is enabled only when its field holds exactly
 * four characters, and back steps one page backwards, leaving the activity only from the first
 * page.
 */
package com.yixia.xiaokaxiu.ui.youth.password

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.ui.youth.TeenModeContract
import com.yixia.xiaokaxiu.ui.youth.YouthModePresenter
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.ShareUtils
import com.yixia.xiaokaxiu.util.ToastUtils
import com.yixia.xiaokaxiu.widget.UIPwdEditText

class YouthUpdatePwdActivity : SwipeActivity(),
    TeenModeContract, View.OnClickListener {

    private lateinit var mPresenter: YouthModePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_update_pwd)

        mPresenter = YouthModePresenter(
            this,
            getLifecycle(),
            this
        )

        bindListeners()
    }

    private fun bindListeners() {

        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener(this)
        findViewById<TextView>(R.id.forget_pwd_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.next_password_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.post_password_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.confirm_password_btn).setOnClickListener(this)

        findViewById<UIPwdEditText>(R.id.password_origion_edittext)
            .setOnInputFinishListener(object : UIPwdEditText.OnInputFinishListener {
                override fun onInputFinished(text: String) {
                    val confirm_password_btn: TextView =
                        findViewById(R.id.confirm_password_btn)
                    // The first page's confirm button follows the same four-character rule as the
                    // other pages.
                    confirm_password_btn.setEnabled(text.length == 4)
                }
            }
            )

        findViewById<UIPwdEditText>(R.id.password_edittext)
            .setOnInputFinishListener(object : UIPwdEditText.OnInputFinishListener {
                override fun onInputFinished(text: String) {
                    val btnNext: TextView =
                        findViewById(R.id.next_password_btn)
                    btnNext.setEnabled(text.length == 4)
                }
            }
            )

        findViewById<UIPwdEditText>(R.id.password_repeat_edittext)
            .setOnInputFinishListener(object : UIPwdEditText.OnInputFinishListener {
                override fun onInputFinished(text: String) {
                    val btnNext: TextView =
                        findViewById(R.id.post_password_btn)
                    btnNext.setEnabled(text.length == 4)
                }
            }
            )
    }

    private fun submitPassword() {

        var editText =
            findViewById<UIPwdEditText>(R.id.password_origion_edittext)
        var passwd: String = editText.getText().toString()
        // This is the presenter call YouthInputPwdActivity makes for types other than 260. Here
        // success only advances the flipper and does not navigate.
        mPresenter.setTeenModePassword(passwd)
        ShareUtils.hideSoftKeyboard(getCurrentFocus())
    }

    override fun onPasswordChanged() {
        // Runs only as the presenter's success callback, so the new-password page is reached only
        // after the first page's value has been accepted.
        findViewById<ViewFlipper>(R.id.view_switcher).showNext()
    }

    private fun submitNewPassword() {

        ShareUtils.hideSoftKeyboard(getCurrentFocus())

        val passed: UIPwdEditText =
            findViewById<UIPwdEditText>(R.id.password_edittext)
        val pwdStr = passed.getText().toString()

        val passed1: UIPwdEditText =
            findViewById<UIPwdEditText>(R.id.password_repeat_edittext)

        val pwdStr1 = passed1.getText().toString()
        // When the two new entries differ, only a toast is shown and the password is not sent.
        if (pwdStr != pwdStr1) {
            ToastUtils.showFormattedToast(this, "与第一次输入的密码不一致")
        } else {
            // Unlike YouthSetPwdActivity, this screen's onTeenModeOpened neither touches
            // ApiManager nor starts the main screen.
            mPresenter.enableTeenMode(pwdStr1)
        }
    }

    override fun onTeenModeOpened() {
        ToastUtils.showFormattedToast(this, "密码修改成功")
        // Finishing returns to whichever screen launched this one.
        finish()
    }

    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.id_back_imageView -> onBackPressed()
            R.id.forget_pwd_btn -> {
                Navigator.startYouthFindPwd(this)
            }
            // Advances from the new-password page (child 1) to the repeat page (child 2).
            R.id.next_password_btn -> findViewById<ViewFlipper>(R.id.view_switcher).showNext()
            R.id.post_password_btn -> submitNewPassword()
            R.id.confirm_password_btn -> submitPassword()
        }
    }

    override fun onBackPressed() {
        val id_back_imageView: ViewFlipper = findViewById(R.id.view_switcher)
        // Back walks the pages in reverse, for example from child 2 to 1 and then to 0. Only a
        // back press on child 0 reaches the default behaviour that closes the activity.
        if (id_back_imageView.getDisplayedChild() == 0) {
            super.onBackPressed()
        } else {
            findViewById<ViewFlipper>(R.id.view_switcher).showPrevious()
        }
    }
}
