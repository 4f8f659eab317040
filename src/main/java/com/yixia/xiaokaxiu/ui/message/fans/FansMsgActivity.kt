/*
 * Shows a paged list of fans with a follow button on each row. A first load or refresh asks for
 * the first page with empty cursor values. Load-more sends the id of the last loaded row and that
 * user's follow time as the cursor. FansMsgPresenter answers through onFansLoaded or onError, and
 * isRefreshing decides whether the page replaces or extends the list. Follow taps from
 * FansListAdapter go to FollowUserPresenter, which calls updateFollowStatus with the stored
 * position so only that row is redrawn.
 */
package com.yixia.xiaokaxiu.ui.message.fans

import android.support.v7.widget.LinearLayoutManager

import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.activity.BaseListActivity
import com.yixia.xiaokaxiu.mvp.bean.FansBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.ui.follow.FollowUserContract
import com.yixia.xiaokaxiu.ui.follow.FollowUserPresenter
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter
import kotlinx.android.synthetic.main.activity_fans.*

class FansMsgActivity : BaseListActivity(), FollowUserContract, FansMsgView {

    // listAdapter holds the rows; recyclerAdapter wraps it to add the load-more behaviour and is
    // the adapter the RecyclerView actually gets.
    private lateinit var listAdapter: FansListAdapter
    private lateinit var recyclerAdapter: LoadMoreAdapter

    private lateinit var msgPresenter: FansMsgPresenter
    private lateinit var followPresenter: FollowUserPresenter

    // Set just before each request so that the later callback knows whether the response is a
    // first page (replace) or a further page (append).
    private var isRefreshing = false
    private var hasMore = false

    // Paging cursor taken from the last row after every page; it stays unchanged when the list is
    // empty.
    private var lastItemId = ""
    private var lastItemTime = ""

    override fun initData() {
        id_title_textView.text = "粉丝"

        id_back_imageView.setOnClickListener { finish() }

        presenter.setEmptyText("你还没有粉丝哦，赶快去发布一个视频，\n让大家认识你～")
        presenter.showLoading()

        // loadData uses presenter, so initViews must already have run when this is reached.
        loadData()
    }

    override fun initViews() {
        listAdapter = FansListAdapter(this,this)
        recyclerAdapter = LoadMoreAdapter(listAdapter)
        recyclerAdapter.setOnLoadMoreListener(this)
        id_recyclerView.layoutManager = LinearLayoutManager(this)
        id_recyclerView.adapter = recyclerAdapter

        msgPresenter = FansMsgPresenter(this, lifecycle, this)
        followPresenter = FollowUserPresenter(this, lifecycle, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun loadData() {
        isRefreshing = true
        msgPresenter.loadFans("", "")
    }

    // Ignores position; only the hasMore flag of the latest response decides.
    override fun canLoadMore(position: Int): Boolean {
        return hasMore
    }

    override fun onLoadMore() {
        if (isRefreshing){
            recyclerAdapter.finishLoading()
            return
        }
        isRefreshing = false
        msgPresenter.loadFans(lastItemId,lastItemTime)
    }


    override fun onFansLoaded(dataList: List<FansBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        recyclerAdapter.setLoadMoreEnabled(hasMore)
        if (isRefreshing){
            isRefreshing = false
            id_swipe_refresh.refreshComplete()
            // Gives the adapter the measured width of message_space for nickname truncation
            // instead of its screen-width default; it is only updated on a refresh.
            listAdapter.contentWidth=message_space.measuredWidth
            listAdapter.replaceItems(dataList)
            listAdapter.notifyDataSetChanged()
        }else{
            listAdapter.addItems(dataList)
            listAdapter.notifyDataSetChanged()
        }
        // Example: if the last row has id 42 and its user's followAt is 1500, the next onLoadMore
        // sends "42" and "1500".
        var  comments= listAdapter.getItems()
        if (comments!=null){
            var lastUser=comments.lastOrNull()
            if (lastUser!=null){
                lastItemId=lastUser.id.toString()
                lastItemTime=lastUser.user.followAt.toString()
            }
        }
        if (listAdapter.isEmpty){
            presenter.showEmpty()
        }else{
            presenter.showContent()
        }
    }

    // A failed refresh shows the error view only when there is nothing to display, so earlier rows
    // stay visible; a failed load-more only ends the footer's loading state.
    override fun onError(throwable: Throwable) {
        if (isRefreshing) {
            isRefreshing = false
            id_swipe_refresh.refreshComplete()
            if (listAdapter.isEmpty){
                presenter.showError()
            }
        } else {
            recyclerAdapter.finishLoading()
        }
    }

    override fun onFollowClick(position: Int, user: UserBean) {
        // The position is kept in followPresenter so it comes back in updateFollowStatus after the
        // toggle.
        followPresenter.position = position
        followPresenter.toggleFollow(user);
    }

    override fun updateFollowStatus(position: Int) {
        var fansBean = listAdapter.getItems()[position];
        followPresenter.updateFollowCounts(fansBean!!.user);
        // Rebinds just this row, so its follow button is redrawn from the user's current fields.
        listAdapter.notifyItemChanged(position);
    }
}
