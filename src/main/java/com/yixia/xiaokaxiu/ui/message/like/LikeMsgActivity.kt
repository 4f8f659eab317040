/*
 * Shows the likes the user has received as a paged list. initViews wraps LikeMsgAdapter in a
 * LoadMoreAdapter and creates LikeMsgPresenter, so it must run before initData, which sets up the
 * screen and asks for the first page. The presenter answers through showLikes or onError, and
 * isRefreshing tells both whether the answer belongs to a fresh first page or to an appended one.
 * The id and time of the last shown item act as the cursor for the next page.
 */
package com.yixia.xiaokaxiu.ui.message.like

import android.support.v4.widget.Space
import android.support.v7.widget.LinearLayoutManager
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.activity.BaseListActivity
import com.yixia.xiaokaxiu.mvp.bean.LikedBean
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter
import kotlinx.android.synthetic.main.activity_fans.*

class LikeMsgActivity: BaseListActivity(), LikeMsgView {

    // Sends the list requests, while the inherited presenter drives the loading, empty and error
    // layouts.
    private lateinit var likeMsgPresenter: LikeMsgPresenter
    override fun initViews() {
        listAdapter = LikeMsgAdapter(this)
        recyclerAdapter = LoadMoreAdapter(listAdapter)
        recyclerAdapter.setOnLoadMoreListener(this)

        id_recyclerView.layoutManager = LinearLayoutManager(this)
        id_recyclerView.adapter = recyclerAdapter
        likeMsgPresenter = LikeMsgPresenter(this, lifecycle, this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initData() {
        id_title_textView.text = "赞"
        id_back_imageView.setOnClickListener { finish() }
        presenter.setEmptyText("还没有人赞你哦，回个赞在社区互动，\n让大家认识你～")
        presenter.showLoading()
        loadData()
    }

    override fun loadData() {
        // Empty cursor values ask for the first page, and isRefreshing makes showLikes replace the
        // list instead of appending to it.
        isRefreshing = true
        likeMsgPresenter.loadLikeMsgs("", "")
    }

    override fun showLikes(dataList: List<LikedBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        recyclerAdapter.setLoadMoreEnabled(hasMore) //根据返回的数据判断是否显示加载更多

        if (isRefreshing) {
            isRefreshing = false
            id_swipe_refresh.refreshComplete()
            // The measured width of message_space caps how wide a row's nickname text may be
            // drawn.
            val messageSpace = findViewById<Space>(R.id.message_space)
            listAdapter.setMaxWidth(messageSpace.measuredWidth)
            listAdapter.replaceItems(dataList)
            listAdapter.notifyDataSetChanged()
        } else {
            listAdapter.addItems(dataList)
            listAdapter.notifyDataSetChanged()
        }

        // The last item becomes the cursor that onLoadMore sends, and an empty list leaves the old
        // cursor in place.
        listAdapter.getItems().lastOrNull()?.let {
            lastItemId = it.id
            lastItemTime = it.createdAt.toString()
        }

        if (listAdapter.isEmpty) {
            presenter.showEmpty()
        } else {
            presenter.showContent()
        }
    }

    override fun onLoadMore() {
        if (isRefreshing) {
            recyclerAdapter.finishLoading()
            return
        }
        isRefreshing = false
        likeMsgPresenter.loadLikeMsgs(lastItemId, lastItemTime)
    }

    override fun canLoadMore(position: Int): Boolean {
        return hasMore
    }

    override fun onError(throwable: Throwable) {
        // A failed refresh shows the network error layout only when no rows are on screen, while a
        // failed page load only stops the footer.
        if (isRefreshing) {
            isRefreshing = false
            id_swipe_refresh.refreshComplete()
            if (listAdapter.isEmpty) {
                presenter.showError()
            }
        } else {
            recyclerAdapter.finishLoading()
        }
    }

    private lateinit var listAdapter: LikeMsgAdapter
    private lateinit var recyclerAdapter: LoadMoreAdapter

    private var lastItemId = ""
    private var lastItemTime = ""
    private var isRefreshing = false
    private var hasMore = false
}
