/*
 * Shows a paged list of messages that mention the user. initViews wraps the list adapter in a
 * load-more adapter and creates the presenter; initData then shows the loading state and asks for
 * the first page. The presenter answers through showList or onError. The isRefreshing flag is set
 * by loadData and cleared by onLoadMore, and it decides whether results replace or extend the list
 * and which loading indicator to close.
 */
package com.yixia.xiaokaxiu.ui.message.about

import android.support.v4.widget.Space
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.activity.BaseListActivity
import com.yixia.xiaokaxiu.mvp.bean.AboutMeBean
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter

class AboutMeMsgActivity : BaseListActivity(), AboutMeMsgView {

    /**
     * Holds the items. Item changes go to this inner adapter, while load-more state goes to
     * mRecyclerAdapter, which wraps it and is the adapter set on the RecyclerView.
     */
    private lateinit var mListAdapter: AboutMeMsgAdapter
    private lateinit var mRecyclerAdapter: LoadMoreAdapter
    private lateinit var mPresenter: AboutMeMsgPresenter

    /**
     * These are the cursor fields. showList copies them from the last item in the whole list, and
     * onLoadMore sends them as the next request's position.
     */
    private var lastItemId = ""
    private var lastItemTime = ""
    private var hasMore: Boolean = false
    /**
     * True for a full reload and false for an appended page. showList and onError read it, so it
     * must be set before each presenter call; it stays true until the reload's answer is handled,
     * and no page is asked for meanwhile.
     */
    private var isRefreshing: Boolean = false

    override fun getLayoutId() = R.layout.activity_fans

    override fun initViews() {
        mListAdapter = AboutMeMsgAdapter(this)
        mRecyclerAdapter = LoadMoreAdapter(mListAdapter)
        mRecyclerAdapter.setOnLoadMoreListener(this)
        val listView = findViewById<RecyclerView>(R.id.id_recyclerView)
        listView.layoutManager = LinearLayoutManager(this)
        listView.adapter = mRecyclerAdapter

        // initViews must run before initData, because loadData uses this lateinit presenter.
        mPresenter = AboutMeMsgPresenter(this, lifecycle, this)
    }

    override fun initData() {
        val titleView = findViewById<TextView>(R.id.id_title_textView)
        titleView.text = "@我"
        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener { finish() }

        presenter.setEmptyText("还没有人回复你哦，发个视频在社区互动，\n让大家认识你")

        presenter.showLoading()
        loadData()
    }

    override fun loadData() {
        isRefreshing = true
        // A full reload sends empty cursor values instead of the stored last-item ones.
        mPresenter.loadAboutMeList("", "")
    }

    override fun showList(dataList: List<AboutMeBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        // Once the server reports no more pages, this disables further load-more, and canLoadMore
        // returns the same flag.
        mRecyclerAdapter.setLoadMoreEnabled(hasMore)

        // On a reload, the spacer's measured width replaces the adapter's default screen width for
        // nickname truncation, and the whole list is swapped.
        if (isRefreshing) {
            isRefreshing = false
            findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            val space = findViewById<Space>(R.id.message_space)
            mListAdapter.setSpaceWidth(space.measuredWidth)
            mListAdapter.replaceItems(dataList)
            mListAdapter.notifyDataSetChanged()
        } else {
            mListAdapter.addItems(dataList)
            mListAdapter.notifyDataSetChanged()
        }
        // The cursor comes from the full list, not just the new page. For example, after a second
        // page of 20 is added to 20 items, it is the 40th item.
        val lastItem = mListAdapter.getItems().lastOrNull()
        if (lastItem != null) {
            lastItemId = lastItem.id
            lastItemTime = lastItem.createdAt.toString()
        }
        if (mListAdapter.isEmpty) {
            presenter.showEmpty()
        } else {
            presenter.showContent()
        }
    }

    override fun onLoadMore() {
        if (isRefreshing) {
            mRecyclerAdapter.finishLoading()
            return
        }
        isRefreshing = false
        mPresenter.loadAboutMeList(lastItemId, lastItemTime)
    }

    override fun canLoadMore(position: Int): Boolean = hasMore

    /**
     * A failed reload keeps any items already shown and only shows the error page when the list is
     * empty. A failed page load just ends the loading state.
     */
    override fun onError(throwable: Throwable) {
        if (isRefreshing) {
            isRefreshing = false
            findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            if (mListAdapter.isEmpty) {
                presenter.showError()
            }
        } else {
            mRecyclerAdapter.finishLoading()
        }
    }

}
