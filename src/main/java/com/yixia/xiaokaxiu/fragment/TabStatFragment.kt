/*
 * Times how long the fragment stays visible, from onVisible to onInvisible, and sends a
 * main_tab_changed event with the tab name and the duration in milliseconds.
 */
package com.yixia.xiaokaxiu.fragment

import com.yixia.xiaokaxiu.base.BaseFragment
import com.yixia.xiaokaxiu.statistic.Statistics

abstract class TabStatFragment : BaseFragment() {

    private var startTime: Long = 0

    override fun onVisible() {
        startTime = System.currentTimeMillis()
    }

    override fun onInvisible() {
        val duration = System.currentTimeMillis() - startTime
        if (duration < 200) { // 200 毫秒，直接返回
            return
        }

        if (getTabStatName().isNotEmpty()) {
            val extra = mutableMapOf<String, String>()
            extra["tab_bottom"] = getTabStatName()
            extra["duration"] = duration.toString()
            Statistics.track("main_tab_changed", extra)
        }
    }

    /**
     * The default empty name means no event is ever sent; a subclass opts in by returning a
     * non-empty name.
     */
    open fun getTabStatName() = ""
}
