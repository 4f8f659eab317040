/*
 * Shows one of two button sets on the youth guide screen, chosen from ApiManager's isLoading()
 * flag when the screen is created. Each click either closes the activity or opens a Navigator
 * screen.
 */
package com.yixia.xiaokaxiu.ui.youth

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.util.Navigator

class YouthGuideActivity : SwipeActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_guide)

        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener(this)
        findViewById<Button>(R.id.btn_now_submit).setOnClickListener(this)
        findViewById<Button>(R.id.btn_close_youth).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_update_password).setOnClickListener(this)

        // The flag is read only once, here; the layout is not updated again if it changes while
        // this screen stays open.
        refreshState(ApiManager.getInstance().isLoading())
    }

    /**
     * false shows only btn_now_submit, with the turn-off title. true hides it and shows
     * btn_close_youth and btn_update_password, with the turn-on title, so exactly one button set
     * is visible.
     */
    private fun refreshState(isLoading: Boolean) {
        if (!isLoading) {
            findViewById<Button>(R.id.btn_now_submit).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_close_youth).visibility = View.GONE
            findViewById<TextView>(R.id.btn_update_password).visibility = View.GONE
            findViewById<TextView>(R.id.youth_title_textview).setText(R.string.string_youth_guide_turn_off_text)
        } else {
            findViewById<Button>(R.id.btn_now_submit).visibility = View.GONE
            findViewById<Button>(R.id.btn_close_youth).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_update_password).visibility = View.VISIBLE
            findViewById<TextView>(R.id.youth_title_textview).setText(R.string.string_youth_guide_turn_on_text)
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.id_back_imageView -> finish()
            R.id.btn_now_submit -> Navigator.startYouthSetPwd(this)
            // 260 goes where YouthModeActivity passes its 257–259 mode, so the password screen
            // gets a value distinct from the three prompt types.
            R.id.btn_close_youth -> Navigator.startYouthInputPwd(this, 260)
            R.id.btn_update_password -> Navigator.startYouthUpdatePwd(this)
        }
    }
}
