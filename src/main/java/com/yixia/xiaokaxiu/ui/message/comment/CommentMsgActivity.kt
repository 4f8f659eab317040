/*
 * Shows comment and reply messages in a paged list. loadData asks for the first page with empty
 * cursors, and onLoadMore asks for the next page using the last item's id and time. The refreshing
 * flag is set before each request. It decides whether results replace or append, and whether a
 * failure stops the refresh indicator or the load-more footer.
 */
package com.yixia.xiaokaxiu.ui.message.comment

import android.support.v7.widget.LinearLayoutManager
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.activity.BaseListActivity
import com.yixia.xiaokaxiu.mvp.bean.CommentMsgBean
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter
import kotlinx.android.synthetic.main.activity_fans.*

class CommentMsgActivity:BaseListActivity(),CommentMsgContract{
    override fun initViews() {
        listAdapter = CommentMsgAdapter(this)
        recyclerAdapter = LoadMoreAdapter(listAdapter)
        recyclerAdapter.setOnLoadMoreListener(this)

        id_recyclerView.layoutManager = LinearLayoutManager(this)
        id_recyclerView.adapter = recyclerAdapter

        commentPresenter = CommentMsgPresenter(this, lifecycle, this)
    }

    private var refreshing = false
    private var hasMore = false
    private lateinit var commentPresenter:CommentMsgPresenter

    private lateinit var listAdapter: CommentMsgAdapter

    private lateinit var recyclerAdapter: LoadMoreAdapter

    // Cursor copied from the last listed item after each load; only onLoadMore sends it.
    private var lastItemId = ""
    private var lastItemTime = ""

    override fun initData() {
        id_title_textView.text = "评论"
        id_back_imageView.setOnClickListener { finish() }

        presenter.setEmptyText("还没有人评论你哦，发个视频在社区互动，\n让大家认识你～")
        presenter.showLoading()

        loadData()
    }

    override fun loadData() {
        refreshing = true
        commentPresenter.loadComments("","")
    }

    override fun onCommentsLoaded(dataList: List<CommentMsgBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        recyclerAdapter.setLoadMoreEnabled(hasMore)

        if (refreshing){
            refreshing = false
            id_swipe_refresh.refreshComplete()
            listAdapter.setSpaceWidth(message_space.measuredWidth)
            listAdapter.replaceItems(dataList)
            listAdapter.notifyDataSetChanged()
        }else{
            listAdapter.addItems(dataList)
            listAdapter.notifyDataSetChanged()
        }

        // Taken from the whole list's last item, so after an append it points to the end of the
        // new page; an empty list leaves it unchanged.
        listAdapter.getItems()?.lastOrNull()?.run {
            lastItemId = id
            lastItemTime = createdAt.toString()
        }

        // Decided from the full list, not only this page.
        if (listAdapter.isEmpty()){
            presenter.showEmpty()
        }else{
            presenter.showContent()
        }
    }

    override fun onLoadMore() {
        if (refreshing){
            recyclerAdapter.finishLoading()
            return
        }
        refreshing = false
        commentPresenter.loadComments(lastItemId, lastItemTime)
    }

    // Position is ignored; the answer is the last has-more flag from the server.
    override fun canLoadMore(position: Int) = hasMore

    // A failed refresh shows the error view only if nothing is listed yet.
    override fun onError(error: Throwable) {
        if (refreshing){
            refreshing = false
            id_swipe_refresh.refreshComplete()

            if (listAdapter.isEmpty()){
                presenter.showError()
            }
        }else{
            recyclerAdapter.finishLoading()
        }
    }

    override fun getLayoutId() = R.layout.activity_fans
}
