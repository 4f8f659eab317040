/*
 * The personal-information notice that TeenModeController opens on the first start of each day.
 * It names the user agreement and the privacy policy, opens either in WebViewActivity, and closes
 * on its button.
 */
package com.yixia.xiaokaxiu.ui.mine

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.util.Navigator
import com.zalvovel.url.UrlConstants

class InformationProtectionActivity : FragmentActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_information_protection)
        findViewById<View>(R.id.tv_protocol).setOnClickListener(this)
        findViewById<View>(R.id.tv_privacy).setOnClickListener(this)
        findViewById<View>(R.id.btn_know).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // 2 and 3 are the WebViewActivity title codes of the agreement and the privacy policy.
            R.id.tv_protocol -> Navigator.startWebView(this, UrlConstants.USER_AGREEMENT, null, 2)
            R.id.tv_privacy -> Navigator.startWebView(this, UrlConstants.USER_PRIVATE, null, 3)
            R.id.btn_know -> finish()
        }
    }
}
