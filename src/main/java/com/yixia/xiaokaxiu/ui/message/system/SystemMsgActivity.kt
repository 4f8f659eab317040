/*
 * Shows the official message list as a paged RecyclerView, with SystemMsgAdapter wrapped in a
 * LoadMoreAdapter and SystemMsgPresenter fetching each page. A refresh asks for the first page by
 * sending an empty cursor, and load-more sends the id and send time of the last item held. Both
 * requests report back through onMessagesLoaded or onRequestError, which use isRefresh to choose
 * between replacing and appending. The flag must be set before each request is sent.
 */
package com.yixia.xiaokaxiu.ui.message.system

import android.support.v7.widget.LinearLayoutManager
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.activity.BaseListActivity
import com.yixia.xiaokaxiu.mvp.bean.SystemBean
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter
import kotlinx.android.synthetic.main.activity_fans.*

class SystemMsgActivity : BaseListActivity(), MessageListContract {
    private lateinit var msgPresenter: SystemMsgPresenter

    private lateinit var listAdapter: SystemMsgAdapter

    private lateinit var recyclerAdapter: LoadMoreAdapter

    // True while a refresh is pending, so no load-more is sent until its response is handled.
    private var isRefresh = false
    private var hasMore = false
    // Together with lastItemTime this forms the paging cursor, and its initial empty value is
    // never sent because loadData passes its own empty strings.
    private var lastItemId = ""
    private var lastItemTime = ""

    override fun getLayoutId() = R.layout.activity_fans

    override fun initViews() {
        listAdapter = SystemMsgAdapter(this, this)
        recyclerAdapter = LoadMoreAdapter(listAdapter)
        recyclerAdapter.setOnLoadMoreListener(this)
        id_recyclerView.layoutManager = LinearLayoutManager(this)
        id_recyclerView.adapter = recyclerAdapter
        // The presenter gets this activity as its contract, so every response comes back to the
        // two callbacks below.
        msgPresenter = SystemMsgPresenter(this, lifecycle, this)
    }

    override fun initData() {
        id_title_textView.text = "官方消息"
        id_back_imageView.setOnClickListener { finish() }
        presenter.showLoading()
        loadData()
    }


    override fun onLoadMore() {
        if (isRefresh) {
            recyclerAdapter.finishLoading()
            return
        }
        isRefresh = false
        msgPresenter.requestMessageList(lastItemId, lastItemTime)
    }

    override fun canLoadMore(position: Int): Boolean {
        return hasMore
    }

    override fun loadData() {
        isRefresh = true
        msgPresenter.requestMessageList("", "")
    }

    override fun onMessagesLoaded(dataList: List<SystemBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        recyclerAdapter.setLoadMoreEnabled(hasMore)
        if (isRefresh) {
            id_swipe_refresh.refreshComplete()
            // The measured width of message_space replaces the adapter's screen-width default on
            // every refresh.
            listAdapter.setSpaceWidth(message_space.measuredWidth)
            listAdapter.replaceItems(dataList)
            listAdapter.notifyDataSetChanged()
            isRefresh = false

        } else {
            listAdapter.addItems(dataList)
            listAdapter.notifyDataSetChanged()
        }

        // The cursor comes from the whole list, not the new page, so an empty page leaves it on
        // the previous last item.
        listAdapter.getItems()?.lastOrNull()?.let {
            lastItemId = it.id
            lastItemTime = it.sendAt.toString()
        }

        if (listAdapter.isEmpty()) {
            presenter.showEmpty()
        } else {
            presenter.showContent()
        }
    }

    // A failed refresh shows the error state only when no rows are shown, while a failed load-more
    // only ends the footer's loading state.
    override fun onError(throwable: Throwable) {
        if (isRefresh) {
            isRefresh = false
            id_swipe_refresh.refreshComplete()
            if (listAdapter.isEmpty()) {
                presenter.showError()
            }
        } else {
            recyclerAdapter.finishLoading()
        }
    }
}
