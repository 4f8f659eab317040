/*
 * Asks for the four-digit teen mode password and passes it to YouthModePresenter, which answers
 * through the TeenModeContract callbacks this activity implements. The "_type" intent extra, kept
 * in pwdType, decides which presenter call the confirm button makes and what onPasswordChanged
 * does afterwards. Confirm is enabled only once the field holds exactly four characters, and
 * forget_pwd_btn opens the find-password screen. Both success callbacks end by starting the main
 * screen.
 */
package com.yixia.xiaokaxiu.ui.youth.password

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.preference.AppPreferences
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.ui.youth.TeenModeContract
import com.yixia.xiaokaxiu.ui.youth.TeenModeController
import com.yixia.xiaokaxiu.ui.youth.YouthModePresenter
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.ShareUtils
import com.yixia.xiaokaxiu.util.ToastUtils
import com.yixia.xiaokaxiu.widget.UIPwdEditText

class YouthInputPwdActivity : SwipeActivity(), TeenModeContract,
    View.OnClickListener {
    /**
     * Built in onCreate before bindListeners runs, so no click handler can reach it uninitialised.
     */
    private lateinit var mPresenter: YouthModePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_input_pwd)

        mPresenter = YouthModePresenter(
            this,
            getLifecycle(),
            this
        )

        // With no "_type" extra the value is 260, so such an intent takes the disableTeenMode
        // branch of submitPassword.
        pwdType = getIntent().getIntExtra("_type", 260)
        bindListeners()
    }

    private fun bindListeners() {

        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener(this)
        findViewById<TextView>(R.id.forget_pwd_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.confirm_password_btn).setOnClickListener(this)

        findViewById<UIPwdEditText>(R.id.password_edittext)
            .setOnInputFinishListener(object : UIPwdEditText.OnInputFinishListener {
                override fun onInputFinished(text: String) {
                    val confirm_password_btn: TextView =
                        findViewById(R.id.confirm_password_btn)
                    // Rechecked every time the listener fires: "123" disables the button, "1234"
                    // enables it.
                    confirm_password_btn.setEnabled(text.length == 4)
                }
            }
            )
    }

    private fun submitPassword() {
        var editText =
            findViewById<UIPwdEditText>(R.id.password_edittext)
        var passwd: String = editText.getText().toString()
        // type 260 turns teen mode off, any other type goes through the password check
        if (pwdType == 260) {
            mPresenter.disableTeenMode(passwd)
        } else {
            mPresenter.setTeenModePassword(passwd)
        }
        ShareUtils.hideSoftKeyboard(getCurrentFocus())
    }

    override fun onPasswordChanged() {
        // For type 259, onPasswordChanged resets the stored use time to 0 and registers the time
        // receiver before the main screen opens. Every other type goes straight to the main
        // screen.
        if (pwdType == 259) {
            AppPreferences.teenModeUseTime = 0
            TeenModeController.registerTimeReceiver()
            Navigator.startMain(this)
        } else {
            Navigator.startMain(this)
        }
    }

    override fun onTeenModeClosed() {
        // Passes false here, while YouthSetPwdActivity passes true when teen mode opens.
        ApiManager.getInstance().setLoading(false)
        ToastUtils.showFormattedToast(this, "小咖秀：关闭青少年模式成功")
        var bundle: Bundle = Bundle()
        // The main screen is started with a "teenMode" extra of false, the counterpart of the true
        // that YouthSetPwdActivity sends.
        bundle.putBoolean("teenMode", false)
        Navigator.startMainWithExtras(this, bundle)
    }

    /**
     * A property, so it holds 0 from construction until onCreate overwrites it from the intent.
     */
    private var pwdType: Int = 0

    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.id_back_imageView -> onBackPressed()
            R.id.forget_pwd_btn -> Navigator.startYouthFindPwd(this)
            R.id.confirm_password_btn -> submitPassword()
        }
    }

}
