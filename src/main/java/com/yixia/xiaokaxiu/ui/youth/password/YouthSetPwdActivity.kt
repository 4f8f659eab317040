/*
 * Collects a new teen mode password twice, once on each of two ViewSwitcher pages, and asks
 * YouthModePresenter to enable teen mode only when both entries match. The next button moves from
 * the entry page to the repeat page. Each page's button is enabled only while its field holds
 * exactly four characters. The presenter reports success through onTeenModeOpened, which leaves
 * for the main screen. Back on the repeat page returns to the entry page instead of closing the
 * activity.
 */
package com.yixia.xiaokaxiu.ui.youth.password

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.ui.youth.TeenModeContract
import com.yixia.xiaokaxiu.ui.youth.YouthModePresenter
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.ShareUtils
import com.yixia.xiaokaxiu.util.ToastUtils
import com.yixia.xiaokaxiu.widget.UIPwdEditText

class YouthSetPwdActivity : SwipeActivity(), TeenModeContract,
    View.OnClickListener {

    private lateinit var mPresenter: YouthModePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_set_pwd)

        mPresenter = YouthModePresenter(
            this,
            getLifecycle(),
            this
        )

        bindListeners()
    }

    /**
     * Presenter callback after enabling succeeds. It passes true to ApiManager.setLoading, shows a
     * toast and starts the main screen with "teenMode" set to true.
     */
    override fun onTeenModeOpened() {
        ApiManager.getInstance().setLoading(true)
        ToastUtils.showFormattedToast(this, "小咖秀：开启青少年模式成功")
        var bundle: Bundle = Bundle()
        bundle.putBoolean("teenMode", true)
        Navigator.startMainWithExtras(this, bundle)
    }

    private fun bindListeners() {

        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener(this)
        findViewById<TextView>(R.id.next_password_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.post_password_btn).setOnClickListener(this)

        findViewById<UIPwdEditText>(R.id.password_edittext)
            .setOnInputFinishListener(object : UIPwdEditText.OnInputFinishListener {
                override fun onInputFinished(text: String) {
                    val btnNext: TextView =
                        findViewById(R.id.next_password_btn)
                    // Gates the move to the repeat page: a three-character entry keeps next
                    // disabled.
                    btnNext.setEnabled(text.length == 4)
                }
            }
            )

        findViewById<UIPwdEditText>(R.id.password_repeat_edittext)
            .setOnInputFinishListener(object : UIPwdEditText.OnInputFinishListener {
                override fun onInputFinished(text: String) {
                    val btnNext: TextView =
                        findViewById(R.id.post_password_btn)
                    // The same four-character rule, applied to the submit button on the repeat
                    // page.
                    btnNext.setEnabled(text.length == 4)
                }
            }
            )
    }

    private fun submitPassword() {

        // The keyboard is hidden before the comparison, so it also goes away when the entries
        // differ.
        ShareUtils.hideSoftKeyboard(getCurrentFocus())

        val passed: UIPwdEditText =
            findViewById<UIPwdEditText>(R.id.password_edittext)
        val pwdStr = passed.getText().toString()

        val passed1: UIPwdEditText =
            findViewById<UIPwdEditText>(R.id.password_repeat_edittext)

        val pwdStr1 = passed1.getText().toString()
        // On a mismatch, for example "1234" against "1243", only a toast is shown. No presenter
        // call is made, and this code leaves both fields untouched.
        if (pwdStr != pwdStr1) {
            ToastUtils.showFormattedToast(this, "与第一次输入的密码不一致")
        } else {
            // Reached only when both strings are equal, so passing the repeat entry is the same as
            // passing the first.
            mPresenter.enableTeenMode(pwdStr1)
        }
    }

    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.id_back_imageView -> onBackPressed()
            // Moves from child 0, the entry page, to child 1, the repeat page.
            R.id.next_password_btn -> findViewById<ViewSwitcher>(R.id.view_switcher).showNext()
            R.id.post_password_btn -> submitPassword()
        }
    }

    override fun onBackPressed() {
        val id_back_imageView =
            findViewById<ViewSwitcher>(R.id.view_switcher)
        // On child 0 the normal back behaviour closes the activity. On child 1, back jumps to
        // child 0 and the activity stays open.
        if (id_back_imageView.displayedChild == 0) {
            super.onBackPressed()
        } else {
            val id_back_imageView =
                findViewById<ViewSwitcher>(R.id.view_switcher)
            id_back_imageView.displayedChild = 0
        }
    }

}
