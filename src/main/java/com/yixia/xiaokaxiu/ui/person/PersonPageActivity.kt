/*
 * Hosts the person page screen. onCreate sets the layout and a transparent status bar, then adds
 * PersonPageFragment to the container with the launching intent's extras as its arguments.
 */
package com.yixia.xiaokaxiu.ui.person

import android.content.Intent
import android.os.Bundle

import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.callback.Callback
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.util.StatusBarHelper

class PersonPageActivity : SwipeActivity(), Callback {


    companion object {


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_person_page)
        StatusBarHelper.applyTransparentStatusBar(this)

        val fragmentName = PersonPageFragment::class.java.name
        // The !! throws if the intent is null; the extras themselves are passed on as they are,
        // even when null.
        val args = intent!!.extras
        addChildFragment(R.id.container, fragmentName, args, "PersonPageFragment")

    }

    override fun isSwipeEnabled() = false

    /**
     * Callback updates close this screen rather than refresh it.
     */
    override fun onUpdate() {
        finish()
    }
}
