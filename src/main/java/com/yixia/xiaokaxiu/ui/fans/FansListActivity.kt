/*
 * Shows one user's fans as a paged list with pull-to-refresh, a load-more footer and a follow
 * button on each row. initViews wraps a FollowUserAdapter in a LoadMoreAdapter and sets the title
 * and empty text. initData creates both presenters and requests the first page. Pages come back
 * through onFansLoaded or onError, and isRefreshing decides whether a page replaces the rows or is
 * appended to them. The last row's id and followAt become the cursor that onLoadMore sends. Follow
 * clicks go through FollowUserPresenter, and updateFollowStatus redraws the row at the given
 * position.
 */
package com.yixia.xiaokaxiu.ui.fans

import android.support.v7.widget.LinearLayoutManager
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.activity.BaseListActivity
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.stats.EventReporter
import com.yixia.xiaokaxiu.ui.follow.FollowUserAdapter
import com.yixia.xiaokaxiu.ui.follow.FollowUserPresenter
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter
import kotlinx.android.synthetic.main.activity_fans.*

class FansListActivity : BaseListActivity(), FansListView {

    private lateinit var fansPresenter: FansListPresenter

    private lateinit var listAdapter: FollowUserAdapter

    private lateinit var followPresenter: FollowUserPresenter

    private lateinit var recyclerAdapter: LoadMoreAdapter

    private var userId = ""

    private var isRefreshing = false

    private var hasMore = false

    private var lastItemId = ""

    private var lastItemTime = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initViews() {
        // The "_id" extra picks the title and is the user whose fans every loadFans call asks for.
        userId = intent.getStringExtra("_id")

        id_back_imageView.setOnClickListener {
            finish()
        }

        listAdapter = FollowUserAdapter(this, this)

        recyclerAdapter = LoadMoreAdapter(listAdapter)
        recyclerAdapter.setOnLoadMoreListener(this)

        id_recyclerView.layoutManager = LinearLayoutManager(this)
        id_recyclerView.adapter = recyclerAdapter

        // The title and empty text differ when the listed user is the signed-in one. presenter
        // here is inherited from BaseListActivity and is not fansPresenter.
        if (UserSession.instance.isCurrentUser(userId)) {
            id_title_textView.text = "我的粉丝"
            presenter.setEmptyText("你还没有粉丝哦，赶快去发布一个视频，\n让大家认识你~")
        } else {
            id_title_textView.text = "粉丝列表"
            presenter.setEmptyText("暂无粉丝")
        }

        presenter.showLoading()
    }

    override fun initData() {
        // Both presenters get this activity's lifecycle and use it as their view. loadData needs
        // fansPresenter, so it runs only after the presenter is created.
        fansPresenter = FansListPresenter(this, lifecycle, this)
        followPresenter = FollowUserPresenter(this, lifecycle, this)

        loadData()
    }

    override fun loadData() {
        // A refresh always asks for the first page with an empty cursor. isRefreshing makes
        // onFansLoaded replace the rows and makes onError stop the swipe spinner.
        isRefreshing = true
        fansPresenter.loadFans(userId, "", "")
    }

    override fun onFansLoaded(dataList: List<UserBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        // hasMore is kept so canLoadMore can answer, and it also turns the footer on or off.
        recyclerAdapter.setLoadMoreEnabled(this.hasMore)

        if (isRefreshing) {
            id_swipe_refresh.refreshComplete()
            listAdapter.replaceItems(dataList)
            listAdapter.notifyDataSetChanged()
        } else {
            listAdapter.addItems(dataList)
            listAdapter.notifyDataSetChanged()
        }

        // The last loaded item is the paging cursor for the next request
        val last = listAdapter.items.lastOrNull()
        // On an empty list the cursor keeps its old values. Otherwise a last row with followAt 42
        // makes the next request send lastItemTime "42".
        last?.let {
            lastItemId = it.id
            lastItemTime = it.followAt.toString()
        }

        // After a refresh with no rows, the empty text chosen in initViews is shown.
        if (listAdapter.isEmpty()) {
            presenter.showEmpty()
        } else {
            presenter.showContent()
        }
    }

    override fun onLoadMore() {
        // A load-more appends its page to the rows, and on failure only the footer is finished.
        isRefreshing = false
        fansPresenter.loadFans(userId, lastItemId, lastItemTime)
    }

    override fun canLoadMore(position: Int): Boolean {
        return hasMore
    }

    override fun onItemClick(userBean: UserBean) {
        Navigator.startPersonPage(this, userBean.id)
    }

    override fun onFollowClick(position: Int, userBean: UserBean) {
        // Signed-out users go to the login screen, so no follow request is sent and no event is
        // reported.
        if (!UserSession.instance.isLoggedIn()) {
            Navigator.startUserLogin(this)
            return
        }

        // The position is stored before addFollow so the presenter can later report back which row
        // changed.
        followPresenter.position = position
        followPresenter.addFollow(userBean.id)

        // The event type is 12 on the signed-in user's own fans list and 14 on anyone else's.
        val type = if (UserSession.instance.isCurrentUser(userId)) {
            12
        } else {
            14
        }

        EventReporter.reportSubscribed(userBean.id, true, type)
    }

    override fun updateFollowStatus(position: Int) {
        // Only this row's followStatus is set to 3 and only this row is redrawn.
        val userBean = listAdapter.getItemAt(position) as UserBean
        userBean.followStatus = 3
        listAdapter.notifyItemChanged(position)
    }

    override fun onError(throwable: Throwable) {
        // A failed refresh keeps rows that are already shown and shows the error view only when
        // the list is empty.
        if (isRefreshing) {
            id_swipe_refresh.refreshComplete()
            if (listAdapter.isEmpty()) {
                presenter.showError()
            }
        } else {
            recyclerAdapter.finishLoading()
        }
    }
}
