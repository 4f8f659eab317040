/*
 * Shows the login choices and routes them: cancel, phone login, WeChat, QQ, Weibo, and the
 * agreement and privacy pages. Phone and social logins first require the consent checkbox to be
 * ticked; otherwise a toast appears and the consent row shakes. Social logins show a loading
 * dialog, track a "login" event and hand off to SocialLoginPresenter, which calls back hideLoading
 * and onLoginSuccess through LoginView. SDK activity results are forwarded so OAuth can complete.
 */
package com.yixia.xiaokaxiu.ui.login

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.umeng.sharekit.UMShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA
import com.zalvovel.url.UrlConstants
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.preference.AppPreferences
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.ToastUtils
import com.yixia.xiaokaxiu.widget.CheckBoxSample
import com.yixia.xkx.dialog.LoadingDialog
import java.util.LinkedHashMap

class UserLoginActivity : FragmentActivity(), View.OnClickListener, LoginView {

    /**
     * Created in onCreate, so onClick and the callbacks must not run before it.
     */
    private lateinit var mPresenter: SocialLoginPresenter

    companion object {
        /**
         * Dialog id shared by showDialog, removeDialog and onCreateDialog.
         */
        const val DIALOG_LOADING: Int = 256;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_guide_login)
        // The activity serves as the presenter's context, which must be an Activity, and also as
        // its LoginView.
        mPresenter = SocialLoginPresenter(this, lifecycle, this)
        bindListeners();
    }

    private fun bindListeners() {

        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_login_weixin).setOnClickListener(this);
        findViewById<TextView>(R.id.tv_login_weibo).setOnClickListener(this);
        findViewById<TextView>(R.id.tv_login_qq).setOnClickListener(this);
        findViewById<LinearLayout>(R.id.login_phone_layout).setOnClickListener(this);

        findViewById<TextView>(R.id.tv_protocol).setOnClickListener(this);
        findViewById<TextView>(R.id.tv_privacy).setOnClickListener(this);


        // The checkbox gets the shared click listener, and its first state comes from preferences,
        // which onLoginSuccess sets to true.
        findViewById<CheckBoxSample>(R.id.check).setOnClickListener(this);
        val isFirstCheck = AppPreferences.isFirstCheck();
        findViewById<CheckBoxSample>(R.id.check).setChecked(isFirstCheck);

    }

    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.iv_cancel -> {
                finish();
            }

            R.id.check -> {
                // A click flips the box by hand, and checkProtocolChecked reads that state.
                findViewById<CheckBoxSample>(R.id.check).toggle();
            }

            R.id.login_phone_layout -> {
                // Phone login opens its own screen and closes this one without the loading dialog.
                if (checkProtocolChecked()) {
                    Navigator.startLogin(this);
                    finish()
                }
            }
            //微信登录
            R.id.tv_login_weixin -> {
                if (checkProtocolChecked()) {

                    // The dialog is shown before startOauth, so every presenter path that calls
                    // hideLoading can remove it.
                    showLoadingDialog();
                    //统计
                    val data = LinkedHashMap<String, String>()
                    // These tracked codes are WEIXIN 1, QQ 2 and Weibo 3, set apart from the type
                    // codes the presenter sends.
                    data["loginType"] = "" + 1;
                    Statistics.trackEvent("login", data)

                    mPresenter.startOauth(SHARE_MEDIA.WEIXIN);
                }
            }
            //qq
            R.id.tv_login_qq -> {
                if (checkProtocolChecked()) {
                    showLoadingDialog();
                    //统计
                    val data = LinkedHashMap<String, String>()
                    data["loginType"] = "" + 2;
                    Statistics.trackEvent("login", data)
                    mPresenter.startOauth(SHARE_MEDIA.QQ);
                }
            }
            //微博
            R.id.tv_login_weibo -> {
                if (checkProtocolChecked()) {
                    showLoadingDialog();
                    //统计
                    val data = LinkedHashMap<String, String>()
                    data["loginType"] = "" + 3;
                    Statistics.trackEvent("login", data)
                    mPresenter.startOauth(SHARE_MEDIA.SINA);
                }
            }
            // The agreement and privacy pages open without the checkbox check.
            R.id.tv_protocol -> {
                Navigator.startWebView(this, UrlConstants.USER_AGREEMENT, null, 2);
            }
            R.id.tv_privacy -> {
                Navigator.startWebView(this, UrlConstants.USER_PRIVATE, null, 3);
            }
            else -> {
            }
        }
    }

    /**
     * Returns false, with a toast and a shake of the consent row, when the box is unticked.
     */
    private fun checkProtocolChecked(): Boolean {
        if (!findViewById<CheckBoxSample>(R.id.check).isChecked()) {
            ToastUtils.showFormattedToast(this, "小咖秀，请勾选同意后再进行登录");
            shakeView(findViewById<LinearLayout>(R.id.protocol_privacy))
            return false
        }
        return true
    }

    private fun shakeView(view: View) {
        // Moves the view between -10 and 10 pixels horizontally for 50 ms a pass. Five reversed
        // repeats make six passes, about 300 ms.
        val anim = TranslateAnimation(-10f, 10f, 0f, 0f)
        anim.setDuration(50);
        anim.repeatCount = 5
        anim.repeatMode = Animation.REVERSE
        view.startAnimation(anim)
    }

    override fun onLoginSuccess() {
        // Marks the checkbox as pre-ticked for later visits before closing the screen.
        AppPreferences.setFirstCheck(true);
        ToastUtils.showFormattedToast(this, "登录成功");
        finish();
    }

    override fun onError(throwable: Throwable) {
        ToastUtils.showFormattedToast(this, "登录失败")
    }

    /**
     * A fresh helper receives the result so the SDK can finish the OAuth flow begun by the
     * presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val helper = UMShareHelper(this)
        helper.onActivityResult(requestCode, resultCode, data)
    }

    override fun hideLoading() {
        dismissLoadingDialog();
    }

    private fun showLoadingDialog() {
        showDialog(DIALOG_LOADING);
    }

    private fun dismissLoadingDialog() {
        // Removing rather than dismissing discards the dialog, so the next showDialog builds a new
        // one in onCreateDialog.
        removeDialog(DIALOG_LOADING);
    }

    /**
     * Builds the loading dialog for DIALOG_LOADING, and other ids go to the framework.
     */
    override fun onCreateDialog(id: Int, args: Bundle?): Dialog? {
        when (id) {
            DIALOG_LOADING -> return LoadingDialog(this);
            else -> return super.onCreateDialog(id, args);
        }
    }
}
