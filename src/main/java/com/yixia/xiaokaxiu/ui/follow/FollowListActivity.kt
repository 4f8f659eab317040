/*
 * Shows a paged list of the users a given user follows, and is reused for picking a user to
 * mention or choose. initViews reads the user id and list type from the intent and builds the
 * adapters and presenter, then initData sets the title and starts the first load.
 * FollowUserPresenter answers through showUsers, updateFollowStatus or onError, and the refreshing
 * flag tells those callbacks whether a response replaces the list or extends it. Paging uses the
 * id and follow time of the last shown item as the cursor for the next page.
 */
package com.yixia.xiaokaxiu.ui.follow

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.activity.BaseListActivity
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.stats.EventReporter
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter

class FollowListActivity : BaseListActivity(), FollowUserContract {
    private var userId = ""
    private lateinit var mListAdapter: FollowUserAdapter
    /**
     * Cursor for the next page, taken from the last item after every showUsers call; empty until a
     * page arrives.
     */
    private var lastItemId = ""
    private var lastItemTime = ""
    // 256: mention a friend, 257: followed users, 258: choose a friend
    private var type = 257
    private lateinit var mRecyclerAdapter: LoadMoreAdapter
    /**
     * Last hasMore flag from the server, which also drives canLoadMore.
     */
    private var hasMore = false
    private var refreshing = false
    private lateinit var mPresenter: FollowUserPresenter

    override fun getLayoutId() = R.layout.activity_fans


    override fun initViews() {
        userId = intent.getStringExtra("_id")
        type = intent.getIntExtra("_type", 257)
        mListAdapter = FollowUserAdapter(this, this, type)
        mRecyclerAdapter = LoadMoreAdapter(mListAdapter)
        mRecyclerAdapter.setOnLoadMoreListener(this)
        (findViewById<RecyclerView>(R.id.id_recyclerView)).layoutManager = LinearLayoutManager(this)
        (findViewById<RecyclerView>(R.id.id_recyclerView)).adapter = mRecyclerAdapter

        mPresenter = FollowUserPresenter(this, lifecycle, this)

    }

    override fun initData() {
        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener { finish() }
        when (type) {
            256 -> {
                findViewById<TextView>(R.id.id_title_textView).text = "@好友"
                presenter.setEmptyText("不要这么懒，快去关注社区达人，发现意想不到的精彩哦！")
            }
            257 -> {
                findViewById<TextView>(R.id.id_title_textView).text = "关注列表"
                presenter.setEmptyText("暂无关注")
            }
            258 -> {
                findViewById<TextView>(R.id.id_title_textView).text = "选择好友"
                presenter.setEmptyText("暂无关注")
            }
        }
        presenter.showLoading()
        loadData()
    }

    override fun loadData() {
        refreshing = true
        // Empty cursor values request the first page.
        mPresenter.fetchFollowList(userId, "", "")
    }

    override fun showUsers(dataList: List<UserBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        mRecyclerAdapter.setLoadMoreEnabled(this.hasMore)
        if (refreshing) {
            findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            mListAdapter.replaceItems(dataList)
            mListAdapter.notifyDataSetChanged()
        } else {
            mListAdapter.addItems(dataList)
            mListAdapter.notifyDataSetChanged()
        }
        // The cursor is read from the adapter's whole list, not only the new page, so after a
        // load-more it points at the overall last item; if the list is empty, the previous cursor
        // stays.
        val lastItem = mListAdapter.items.lastOrNull()
        if (lastItem!=null){
            lastItemId = lastItem.id
            lastItemTime = lastItem.followAt.toString()
        }
        if (mListAdapter.isEmpty)presenter.showEmpty()
        else presenter.showContent()
    }

    override fun onLoadMore() {
        refreshing = false
        mPresenter.fetchFollowList(userId, lastItemId, lastItemTime)
    }

    override fun canLoadMore(position: Int): Boolean {
        return hasMore
    }

    override fun onItemClick(userBean: UserBean) {
        if (type == 257) {
            Navigator.startPersonPage(this@FollowListActivity, userBean.id)
        } else {
            // Types 256 and 258 act as pickers: the tapped user goes back to the caller under
            // "_data" with RESULT_OK.
            setResult(Activity.RESULT_OK, Intent().putExtra("_data", userBean as Parcelable))
            this@FollowListActivity.finish()
        }
    }

    override fun onFollowClick(position: Int, userBean: UserBean) {
        if (!UserSession.instance.isLoggedIn()){
            Navigator.startUserLogin(this)
            return
        }
        // Stored on the presenter before the request so the result callback knows which row to
        // update; a second tap before the first result arrives overwrites it.
        mPresenter.position = position
        mPresenter.addFollow(userBean.id)
        // The source is 11 when the list belongs to the logged-in user, otherwise 13.
        val followEventSource = if (UserSession.instance.isCurrentUser(userId)) 11 else 13
        EventReporter.reportSubscribed(userBean.id, true, followEventSource)
    }

    override fun updateFollowStatus(position: Int) {
        val userBean = mListAdapter.getItemAt(position) as UserBean
        userBean.followStatus = 1
        mListAdapter.notifyItemChanged(position)
    }

    override fun onError(e: Throwable) {
        if (refreshing) {
            findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            // A failed refresh over existing rows keeps them on screen; the error page shows only
            // when the list is empty.
            if (mListAdapter.isEmpty)presenter.showError()
        } else {
            mRecyclerAdapter.finishLoading()
        }
    }
}
