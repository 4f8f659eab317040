/*
 * Shows the paged list of people the user has invited, with a LoadMoreAdapter wrapped around
 * InviteListAdapter and pages requested from InviteFriendPresenter. isRefreshing records whether
 * the pending request is a first-page load or a load-more, and showInviteLogs and onError both
 * branch on it. A refresh replaces the items and stops the pull-to-refresh spinner, while a
 * load-more appends them. Each page's lastItemId and hasMore decide the cursor for the next
 * onLoadMore and whether loading more stays enabled.
 */
package com.yixia.xiaokaxiu.ui.invite

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.activity.BaseListActivity
import com.yixia.xiaokaxiu.mvp.bean.InviteBean
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter

class InviteListActivity : BaseListActivity(), InviteListView {

    private var hasMore: Boolean = false
    private var lastItemId = ""
    private var isRefreshing = false

    private lateinit var listAdapter: InviteListAdapter
    private lateinit var recyclerAdapter: LoadMoreAdapter

    private lateinit var invitePresenter: InviteFriendPresenter

    override fun getLayoutId() = R.layout.activity_fans

    override fun initViews() {

        listAdapter = InviteListAdapter(this)
        recyclerAdapter = LoadMoreAdapter(listAdapter)
        recyclerAdapter.setOnLoadMoreListener(this)
        findViewById<RecyclerView>(R.id.id_recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.id_recyclerView).adapter = recyclerAdapter

        invitePresenter =
            InviteFriendPresenter(
                this,
                lifecycle,
                this
            )
    }

    override fun initData() {

        findViewById<TextView>(R.id.id_title_textView).text = "我邀请的人"
        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener { finish() }

        presenter.setEmptyText("你还没有邀请的人\n快去邀请你的好友吧")
        presenter.showLoading()

        loadData()

    }

    override fun loadData() {
        // Marks this as a refresh so the reply replaces the list rather than appending to it.
        isRefreshing = true

        invitePresenter.loadInviteLogs("")
    }

    override fun showInviteLogs(dataList: List<InviteBean>, lastItemId: String, hasMore: Boolean) {
        this.hasMore = hasMore
        this.lastItemId = lastItemId
        // Load-more is switched off as soon as the server reports no further pages.
        recyclerAdapter.setLoadMoreEnabled(this.hasMore)

        if (isRefreshing) {
            findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            listAdapter.replaceItems(dataList)
            listAdapter.notifyDataSetChanged()
        } else {
            listAdapter.addItems(dataList)
            listAdapter.notifyDataSetChanged()
        }
        // Checked after the update so an empty result shows the empty-state text set in initData.
        if (listAdapter.isEmpty()) {
            presenter.showEmpty()
        } else {
            presenter.showContent()
        }
    }

    override fun onLoadMore() {
        isRefreshing = false
        invitePresenter.loadInviteLogs(lastItemId)
    }

    override fun canLoadMore(position: Int): Boolean = hasMore

    /**
     * A failed refresh shows the error state only when nothing is listed yet. A failed load-more
     * just ends the adapter's loading state and keeps the rows already shown.
     */
    override fun onError(throwable: Throwable) {
        if (isRefreshing) {
            findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            if (listAdapter.isEmpty()) {
                presenter.showError()
            }
        } else {
            recyclerAdapter.finishLoading()
        }
    }
}
