/*
 * Shows a fixed-size popup with a like count beside an anchor view and closes it two seconds
 * later. The window and its text view are built once in the constructor, so setPraiseCount can be
 * called before show or between two shows.
 */
package com.yixia.xiaokaxiu.ui.person

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.util.DisplayUtils

class PraiseTipPopup(private val context: Context) {

    private lateinit var popupWindow:PopupWindow
    private lateinit var praiseNumText: TextView
    /**
     * Posts the delayed dismiss; it runs on the Looper of the thread that constructed this popup.
     */
    private val handler = Handler()

    private var offsetX = 0
    private var offsetY = 0

    init {
        initView()
    }

    private fun initView() {
        // The horizontal offset is a constant 40dp, while the vertical offset is worked out again
        // on every show.
        offsetX = DisplayUtils.dp2px(context, 40f).toInt()
        val width = DisplayUtils.dp2px(context, 200f).toInt()
        val height = DisplayUtils.dp2px(context, 300f).toInt()
        val contentView = LayoutInflater.from(context).inflate(R.layout.widget_popupwindow_praise_tip, null)
        popupWindow = PopupWindow(contentView, width, height, true)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        // A transparent background, so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.animationStyle = R.style.PopupAnimation_gradual
        contentView.isFocusableInTouchMode = true

        praiseNumText = contentView.findViewById(R.id.popwindow_praise_num)
    }

    fun setPraiseCount(count: Long) {
        praiseNumText.text = context.getString(R.string.string_person_page_popup_praise_tip,
                count)
    }

    fun show(anchor: View) {
        // A second show while the popup is visible does nothing and starts no new timer.
        if (popupWindow.isShowing) {
            return
        }
        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // Example: if the anchor's top is at y=500px and 20dp is 60px, offsetY is 440, so the
        // popup is moved up 440px from its drop-down spot below the anchor.
        offsetY = location[1] - DisplayUtils.dp2px(context, 20f).toInt()
        popupWindow.showAsDropDown(anchor, offsetX, -offsetY, Gravity.RIGHT)
        handler.removeCallbacksAndMessages(null)
        // After 2000 ms the popup is dismissed, but only if it is still on screen.
        handler.postDelayed(Runnable {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
            }
        }, 2000)
    }
}
