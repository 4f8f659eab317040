/*
 * Hosts the home screen's top tabs: a ViewPager filled by a TabPagerAdapter and bound to a
 * SlidingTabLayout, plus a search button. setupTabs chooses the tabs from
 * ApiManager.instance.isLoading(). When it is true, only the battle tab shows and search is
 * hidden; otherwise the follow, discovery and battle tabs show, with battle selected. Back presses
 * and visibility hints go to the child fragment the adapter has cached for the current page. Time
 * on screen is reported under the name "1".
 */
package com.yixia.xiaokaxiu.fragment

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.adapter.TabPagerAdapter
import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.base.IntentHandler
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.ui.feed.battle.BattleVideoFragment
import com.yixia.xiaokaxiu.ui.feed.discovery.DiscoveryFragment
import com.yixia.xiaokaxiu.ui.feed.follow.FollowFeedFragment
import com.yixia.xiaokaxiu.util.Navigator

class HomeFragment : TabStatFragment(), OnTabSelectListener {

    private lateinit var listAdapter: TabPagerAdapter
    private lateinit var tabTitles: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built with the child fragment manager and kept in a field, so it outlives the view;
        // onViewCreated attaches it to each new pager.
        listAdapter = TabPagerAdapter(context, childFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.btn_search).setOnClickListener {
            Navigator.startSearch(context)
        }

        // setupTabs reads these titles by index, and both of its branches use index 2, so the
        // array needs at least three entries.
        tabTitles = resources.getStringArray(R.array.tab_item_list).asList()

        // With at most three tabs, a limit of 3 keeps every page alive next to the current one.
        requireView().findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 3
        requireView().findViewById<ViewPager>(R.id.viewpager).adapter = listAdapter
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).setViewPager(requireView().findViewById(R.id.viewpager))
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).setOnTabSelectListener(this)

        setupTabs()
    }

    override fun getTabStatName(): String {
        return "1"
    }

    /**
     * Clears and refills the adapter, so it can run again when isLoading changes; the tab layout
     * is notified after the adapter so it redraws from the new count.
     */
    fun setupTabs() {
        val isLoading = ApiManager.instance.isLoading()
        if (isLoading) {
            listAdapter.clear()
            listAdapter.addTabWithTitle(
                tabTitles[2],
                BattleVideoFragment::class.java, null
            )
            listAdapter.notifyDataSetChanged()
            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).notifyDataSetChanged()
            // With a single tab, the battle tab is index 0; in the other branch the same tab sits
            // at index 2.
            requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(0, false)
            requireView().findViewById<ImageView>(R.id.btn_search).visibility = View.GONE
        } else {
            listAdapter.clear()
            listAdapter.addTabWithTitle(
                tabTitles[0],
                FollowFeedFragment::class.java, null
            )
            listAdapter.addTabWithTitle(
                tabTitles[1],
                DiscoveryFragment::class.java, null
            )
            listAdapter.addTabWithTitle(
                tabTitles[2],
                BattleVideoFragment::class.java, null
            )
            listAdapter.notifyDataSetChanged()
            requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).notifyDataSetChanged()
            requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(2, false)
            requireView().findViewById<ImageView>(R.id.btn_search).visibility = View.VISIBLE
        }
    }

    override fun onTabSelect(position: Int) {
        val extra = mutableMapOf<String, String>()
        // Positions are sent 1-based, so the first tab is reported as "1".
        extra["tab_top"] = (position + 1).toString()
        Statistics.track("main_tab_top_click", extra)
    }

    override fun onTabReselect(position: Int) = Unit

    /**
     * While isLoading is true, returns false and leaves the back press to the caller. Otherwise,
     * on a tab before index 2, back jumps to the battle tab and is consumed. On the battle tab it
     * goes to that tab's cached fragment if it is an IntentHandler, and returns false if nothing
     * is cached.
     */
    override fun onBackPressed(): Boolean {
        val isLoading = ApiManager.instance.isLoading()
        if (isLoading) {
            return false
        }
        if (requireView().findViewById<ViewPager>(R.id.viewpager).currentItem < 2) {
            requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(2)
            return true
        }

        return when (val fragment = listAdapter.getCachedFragment(2)) {
            is IntentHandler -> fragment.onBackPressed()
            else -> false
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!viewCreated) {
            // 方法可能会触发过早，切记切记
            return
        }
        val count = listAdapter.count
        // The bound check keeps the adapter from being asked for a page it lacks, for example when
        // the adapter is empty and currentItem is 0.
        if (count > requireView().findViewById<ViewPager>(R.id.viewpager).currentItem) {
            val fragment =
                listAdapter.getCachedFragment(requireView().findViewById<ViewPager>(R.id.viewpager).currentItem)
            fragment?.setUserVisibleHint(isVisibleToUser)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
