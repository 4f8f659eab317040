/*
 * Shows the follow feed in a two-column staggered grid, with paging provided by a load-more
 * wrapper around the list adapter. A FollowFeedPresenter fetches pages and reports back through
 * showVideos or onLoadError. The isRefreshing flag is set before each fetch and tells showVideos
 * whether to replace or append the items. Login state from UserSession gates loading, and EventBus
 * messages for login, logout, supplied feed data and item updates keep the list current. The
 * fragment joins the bus in onViewReady and leaves it in onDestroyView.
 */
package com.yixia.xiaokaxiu.ui.feed.follow

import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.View
import com.zalvovel.util.ToastUtil
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.bean.FeedDataWrapper
import com.yixia.xiaokaxiu.cache.ApiCacheDao
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.event.EventListener
import com.yixia.xiaokaxiu.fragment.ScrollStatFragment
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.statistic.VideoShowTracker
import com.yixia.xiaokaxiu.ui.feed.recommend.RecommendListAdapter
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter
import kotlinx.android.synthetic.main.fragment_recommend.*
import video.yixia.tv.lab.thread.ThreadPoolManager

class FollowFeedFragment : ScrollStatFragment(), EventListener, FollowFeedView {
    private lateinit var mPresenter: FollowFeedPresenter
    private lateinit var mRecyclerAdapter: LoadMoreAdapter
    private lateinit var mListAdapter: RecommendListAdapter

    /**
     * Set by loadData and cleared by onLoadMore before each fetch, so showVideos can tell a full
     * refresh from an appended page.
     */
    private var isRefreshing = false
    /**
     * Holds the last hasMore flag from the presenter, which canLoadMore returns, so paging stops
     * once a response reports no more.
     */
    private var hasMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter = FollowFeedPresenter(context, lifecycle, this)
        mListAdapter = RecommendListAdapter(context, 1)
        // mListAdapter holds the items, and mRecyclerAdapter wraps it to add paging; only the
        // wrapper is attached to the RecyclerView.
        mRecyclerAdapter = LoadMoreAdapter(mListAdapter)
        mRecyclerAdapter.setOnLoadMoreListener(this)
        setStatisticsListener(VideoShowTracker())
    }

    override fun onViewReady(view: View) {
        EventBus.getInstance().addListener(this)
        val recyclerView = id_recyclerView
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.itemAnimator = null
        recyclerView.adapter = mRecyclerAdapter
        loadHelper.setEmptyButtonListener { Navigator.startAddFriends(context) }
    }

    override fun getLayoutId() = R.layout.fragment_recommend

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Logged-out users see the login prompt in the empty view instead of content, and lazyLoad
        // then sends them to login.
        if (!UserSession.instance.isLoggedIn()) {
            loadHelper.setMessageRes(R.string.string_tip_follow_request_login)
            loadHelper.showLoading()
        }
    }

    override fun lazyLoad() {
        if (!UserSession.instance.isLoggedIn()) {
            Navigator.startUserLogin(context)
            return
        }
        // Loads only while the list is empty, so later lazyLoad calls keep the items already
        // shown.
        if (mListAdapter.isEmpty) {
            loadHelper.showEmpty()
            isRefreshing = true
            mPresenter.loadFeed(true)
        }
    }

    override fun loadData() {
        isRefreshing = true
        mPresenter.fetchFeed(true)
    }

    override fun showVideos(videoList: List<VideoBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        mRecyclerAdapter.setLoadMoreEnabled(this.hasMore)
        if (isRefreshing) {
            id_swipe_refresh.refreshComplete()
            // On refresh, a null or empty result leaves the old items in place; the emptiness
            // check below then picks the view to show.
            videoList?.takeIf { it.isNotEmpty() }?.apply {
                mListAdapter.replaceItems(this)
                mListAdapter.notifyDataSetChanged()
            }
        } else {
            mListAdapter.addItems(videoList)
            mListAdapter.notifyDataSetChanged()
        }
        // On both paths, an empty list shows the follow-empty message with its button, and
        // otherwise the grid is shown.
        if (mListAdapter.isEmpty) {
            loadHelper.setMessageRes(R.string.string_tip_follow_empty_data)
            loadHelper.showLoadingWithButton(true)
        } else {
            loadHelper.showContent()
        }
    }

    override fun onLoadMore() {
        isRefreshing = false
        mPresenter.fetchFeed(false)
    }

    override fun canLoadMore(position: Int) = hasMore

    override fun onEmptyViewClick(position: Int) {
        // Taps from logged-out users go to login instead of the base class handler.
        if (UserSession.instance.isLoggedIn()) super.onEmptyViewClick(position)
        else Navigator.startUserLogin(context)
    }

    override fun onLoadError(error: Throwable?) {
        id_swipe_refresh.refreshComplete()
        mRecyclerAdapter.finishLoading()
        // With no items, the error view replaces the list; when items are already shown, only a
        // toast appears and the list stays.
        if (mListAdapter.isEmpty) loadHelper.showError()
        else ToastUtil.getInstance().show(R.string.string_load_data_fail)
    }

    override fun onMessageEvent(tag: String?, sender: Any?) {
        when {
            TextUtils.equals(tag, "userLogin") -> {
                loadHelper.showEmpty()
                loadData()
            }
            TextUtils.equals(tag, "userLogout") -> {
                mListAdapter.clearItems()
                mListAdapter.notifyDataSetChanged()
                loadHelper.setMessageRes(R.string.string_tip_follow_request_login)
                loadHelper.showLoading()
                // On logout, the list is emptied, the login prompt returns, and ClearStateRunnable
                // is handed to the thread pool to delete cached entries of type 2.
                ThreadPoolManager.getInstance().submit(ClearStateRunnable)
            }
            tag == "dataFill_Follow" -> {
                if (sender is FeedDataWrapper) {
                    if (sender.isValid) {
                        mListAdapter.replaceItems(sender.videoList)
                        mListAdapter.notifyDataSetChanged()
                    }
                    // Scrolls to sender.position whether or not the items were replaced.
                    id_recyclerView.scrollToPosition(sender.position)
                }
            }
            "updateVideoItem" == tag -> mListAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getInstance().removeListener(this)
    }

    override fun getTrackedRecyclerView() = id_recyclerView

    override fun getVideoBean(position: Int): VideoBean? {
        // Returns null for positions outside 0 until itemCount instead of indexing past the end;
        // for example, position 5 on a 5-item list returns null.
        if (position >= 0 && position < mListAdapter.itemCount)
            return mListAdapter.getItemAt(position)
        return null
    }

    override fun getTabStatName() = "1"

    private object ClearStateRunnable : Runnable {
        override fun run() {
            ApiCacheDao.deleteByType(2)
        }
    }

}
