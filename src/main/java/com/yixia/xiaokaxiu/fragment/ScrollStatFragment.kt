/*
 * Adds view tracking to RefreshFragment. While the fragment is visible, it passes the video beans
 * at the visible RecyclerView positions to a VideoShowTracker. It flushes the tracker when
 * scrolling settles or the fragment hides, and on hiding it sends a main_tab_top_changed event
 * with the time shown. A subclass must supply the tracker via setStatisticsListener, the list via
 * getTrackedRecyclerView and the items via getVideoBean; while the tracker or the list is null,
 * nothing is reported.
 */
package com.yixia.xiaokaxiu.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.statistic.VideoShowTracker
import com.yixia.xiaokaxiu.statistic.VisibleItemHelper

abstract class ScrollStatFragment: RefreshFragment() {

    private var statisticsListener: VideoShowTracker? = null
    /**
     * A single instance is kept so that the listener removed in onDestroyView is the same object
     * added in onViewCreated.
     */
    private val scrollListener = ScrollListener()

    private var startTime: Long = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getTrackedRecyclerView()?.addOnScrollListener(scrollListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getTrackedRecyclerView()?.removeOnScrollListener(scrollListener)
    }

    override fun onVisible() {
        startTime = System.currentTimeMillis()
        // Reports the items already on screen, since becoming visible fires no scroll event.
        reportVisibleItems()
    }

    override fun onInvisible() {
        flushStatistics()
        reportTabTopChange()
    }

    open fun getTabStatName(): String {
        return ""
    }

    protected fun setStatisticsListener(listener: VideoShowTracker?) {
        this.statisticsListener = listener
    }

    open fun getVideoBean(position: Int): VideoBean? {
        return null
    }

    open fun getTrackedRecyclerView(): RecyclerView? {
        return null
    }

    /**
     * Visits under 200 ms, or with an empty tab name, send nothing; for example, shown at 1000 and
     * hidden at 1150 gives 150 and is dropped.
     */
    private fun reportTabTopChange() {
        val duration = System.currentTimeMillis() - startTime
        if (duration < 200) {
            return
        }
        if (getTabStatName().isEmpty()) {
            return
        }

        val extra = mutableMapOf<String, String>()
        extra["tab_top"] = getTabStatName()
        extra["duration"] = duration.toString()
        Statistics.track("main_tab_top_changed", extra)
    }

    private fun reportVisibleItems() {
        val tracker = statisticsListener
        val recyclerView = getTrackedRecyclerView()
        if (tracker == null || recyclerView == null) return
        val videos = mutableListOf<VideoBean>()

        val visibleItems = VisibleItemHelper.getVisibleItemPositions(recyclerView)
        if (visibleItems == null || visibleItems.isEmpty()) {
            return
        }
        for (position in visibleItems) {
            // Positions whose getVideoBean returns null are skipped, so the tracker can receive
            // fewer videos than visible rows, or an empty list.
            getVideoBean(position)?.let { videos.add(it) }
        }
        tracker.onVisibleItems(videos)
    }

    private fun flushStatistics() {
        statisticsListener?.flush()
    }

    inner class ScrollListener: RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Dragging reports nothing; settling flushes, idle reports the visible items again
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    flushStatistics()
                }
                RecyclerView.SCROLL_STATE_IDLE -> {
                    reportVisibleItems()
                }
            }
        }
    }
}
