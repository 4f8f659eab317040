/*
 * Base fragment that routes clicks from chosen child views to its own onClick. That onClick does
 * nothing until a subclass overrides it.
 */
package com.yixia.xiaokaxiu.base

import android.support.annotation.IdRes
import android.view.View
import com.yixia.xiaokaxiu.fragment.TabStatFragment

open class BaseFragment2 : TabStatFragment(), View.OnClickListener {

    fun setClickListeners(v: View?, @IdRes vararg resId: Int) {
        if (v == null || resId.isEmpty()) return
        resId.forEach {
            v.findViewById<View>(it)
                    ?.setOnClickListener(this)
        }
    }

    override fun onClick(v: View) {

    }
}
