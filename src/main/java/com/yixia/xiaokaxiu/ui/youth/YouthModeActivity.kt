/*
 * Shows a prompt whose content depends on an int type passed in the intent. With 257 it shows a
 * message the user can dismiss. With 258 or 259 the only ways out are entering the password or
 * leaving the app. The back key and the dismiss buttons all go through onBackPressed, so the type
 * decides whether leaving closes just this screen or calls ActivityStack's finishAll.
 */
package com.yixia.xiaokaxiu.ui.youth

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.ActivityStack
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.util.Navigator

class YouthModeActivity : FragmentActivity(), View.OnClickListener {

    // 257: daily prompt, 258: night-time lock, 259: usage time limit
    private var mode = 257

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youth_mode)
        // Touches outside the window do not finish the activity, so the prompt can only be left
        // through its buttons or the back key.
        setFinishOnTouchOutside(false)
        // A missing _type extra falls back to 257, the dismissible prompt.
        mode = intent.getIntExtra("_type", 257)
        initViews()
    }

    private fun initViews() {
        findViewById<TextView>(R.id.btn_youth_mode).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_enter_password).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_know).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_exit_app).setOnClickListener(this)
        updateContent()
    }

    /**
     * Each type picks a cover image level and a message. Any other type leaves the layout's
     * defaults and button visibility untouched. Example: 259 sets level 2 and the 40-minute text,
     * and shows the exit and password buttons.
     */
    private fun updateContent() {
        if (mode == 257) {
            findViewById<ImageView>(R.id.cover_img).setImageLevel(1)
            findViewById<TextView>(R.id.content_textview).setText(R.string.string_youth_open_message_text)
            updateButtonVisibility(false)
        } else if (mode == 258) {
            findViewById<ImageView>(R.id.cover_img).setImageLevel(3)
            findViewById<TextView>(R.id.content_textview).setText(R.string.string_youth_night_use_message_text)
            updateButtonVisibility(true)
        } else if (mode == 259) {
            findViewById<ImageView>(R.id.cover_img).setImageLevel(2)
            findViewById<TextView>(R.id.content_textview).setText(R.string.string_youth_total_40_minutes_text)
            updateButtonVisibility(true)
        }
    }

    /**
     * true shows the exit and password buttons and hides the dismiss and youth-mode buttons; false
     * shows the reverse set.
     */
    private fun updateButtonVisibility(showExitMode: Boolean) {
        if (showExitMode) {
            findViewById<TextView>(R.id.btn_know).visibility = View.GONE
            findViewById<TextView>(R.id.btn_youth_mode).visibility = View.GONE
            findViewById<TextView>(R.id.btn_exit_app).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_enter_password).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.btn_know).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_youth_mode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_exit_app).visibility = View.GONE
            findViewById<TextView>(R.id.btn_enter_password).visibility = View.GONE
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Both buttons go through onBackPressed, so the mode-specific exit rule applies to
            // them as well as to the back key.
            R.id.btn_know, R.id.btn_exit_app -> onBackPressed()
            // The current mode is forwarded so the password screen receives the type of prompt it
            // was opened from.
            R.id.btn_enter_password -> Navigator.startYouthInputPwd(this, mode)
            R.id.btn_youth_mode -> {
                if (UserSession.instance.isLoggedIn()) {
                    Navigator.startYouthGuide(this)
                } else {
                    Navigator.startUserLogin(this)
                }
            }
        }
    }

    /**
     * Only 257 falls back to normal back handling; 258 and 259 skip it and call finishAll, so back
     * cannot simply dismiss those prompts.
     */
    override fun onBackPressed() {
        if (mode == 257) {
            super.onBackPressed()
        } else {
            ActivityStack.getInstance().finishAll()
        }
    }
}
