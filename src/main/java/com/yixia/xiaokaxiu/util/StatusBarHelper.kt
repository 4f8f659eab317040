/*
 * Makes an Activity's content draw behind a transparent status bar while its top-level layouts
 * stay padded below it. applyImmersiveStatus sets the window flags first and then marks the
 * content children. Below KitKat it changes nothing.
 */
package com.yixia.xiaokaxiu.util

import android.annotation.TargetApi
import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

object StatusBarHelper {

    @JvmStatic
    fun applyImmersiveStatus(activity: Activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return
        applyTransparentStatusBar(activity)
        fitContentChildren(activity)
    }

    @JvmStatic
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun applyTransparentStatusBar(activity: Activity) {
        // From Lollipop on, the layout flags let content extend under the bar, and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is required for statusBarColor to take effect. KitKat only
        // has the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            activity.window.statusBarColor = Color.TRANSPARENT
        } else {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    @JvmStatic
    private fun fitContentChildren(activity: Activity) {
        val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        // Only direct ViewGroup children are marked fitsSystemWindows, so they get padding for the
        // status bar. clipToPadding keeps their drawing inside that padding.
        for (i in 0 until contentView.childCount) {
            val child = contentView.getChildAt(i)
            if (child !is ViewGroup) {
                continue
            }
            child.fitsSystemWindows = true
            child.clipToPadding = true
        }
    }
}
