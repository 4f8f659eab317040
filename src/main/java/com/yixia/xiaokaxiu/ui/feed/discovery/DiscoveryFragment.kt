/*
 * Shows a paged list of recommended topics. onCreate builds a presenter and wraps the topic
 * adapter in a LoadMoreAdapter, and onViewReady attaches that wrapper to the RecyclerView. Each
 * request sets loadingMore first, so the presenter's answer in showTopics replaces the list after
 * a refresh and appends to it after a page load. The last topic id shown becomes the cursor for
 * the next page, and onError chooses between a full error screen and a toast.
 */
package com.yixia.xiaokaxiu.ui.feed.discovery

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalvovel.util.ToastUtil
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.fragment.ScrollStatFragment
import com.yixia.xiaokaxiu.mvp.bean.RecommendBean
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter
import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_recommend.*

class DiscoveryFragment : ScrollStatFragment(), DiscoveryView, OnLoadMoreListener {

    private lateinit var presenter: DiscoveryPresenter
    private lateinit var listAdapter: TopicListAdapter
    private lateinit var loadMoreAdapter: LoadMoreAdapter
    private var moreAvailable: Boolean = false
    // True for a refresh started by loadData and false for a page started by onLoadMore;
    // showTopics replaces items when it is true and appends them when it is false.
    private var loadingMore: Boolean = false

    private var lastTopicId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = DiscoveryPresenter(context, lifecycle, this)
        listAdapter = TopicListAdapter(context)
        loadMoreAdapter = LoadMoreAdapter(listAdapter)
        loadMoreAdapter.setOnLoadMoreListener(this)
    }

    override fun getLayoutId(): Int{
        return R.layout.fragment_recommend
    }

    override fun onViewReady(view: View) {
        id_recyclerView.layoutManager = LinearLayoutManager(context)
        id_recyclerView.adapter = loadMoreAdapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The loading state and first request run only while the adapter holds no items, so a
        // recreated view whose adapter already has data does not reload.
        if (listAdapter.isEmpty) {
            loadHelper.showLoading()
            loadingMore = true
            presenter.loadRecommendList(true, "")
        }
    }

    override fun loadData() {
        loadingMore = true
        presenter.fetchRecommendList(true, "")
    }

    override fun showTopics(list: List<RecommendBean>?, moreAvailable: Boolean) {
        this.moreAvailable = moreAvailable
        loadMoreAdapter.setLoadMoreEnabled(this.moreAvailable)
        if (loadingMore) {
            id_swipe_refresh.refreshComplete()
            // A refresh that returns no items keeps the existing list rather than clearing it.
            if (list != null && list.isNotEmpty()) {
                listAdapter.replaceItems(list)
                listAdapter.notifyDataSetChanged()
            }
        } else {
            listAdapter.addItems(list)
            listAdapter.notifyDataSetChanged()
        }

        val latestRecommend = listAdapter.items.lastOrNull()
        if (latestRecommend != null) {
            // If the last item has no topic id, the previous cursor is kept; for example, items
            // ending with topic "t9" make the next onLoadMore pass "t9".
            lastTopicId = latestRecommend.topic?.id ?: lastTopicId
        }
        if (listAdapter.isEmpty) {
            loadHelper.showEmpty()
        } else {
            loadHelper.showContent()
        }
    }

    override fun onLoadMore() {
        loadingMore = false
        presenter.fetchRecommendList(false, lastTopicId)
    }

    override fun canLoadMore(position: Int): Boolean {
        return moreAvailable
    }

    override fun onError(throwable: Throwable) {
        id_swipe_refresh.refreshComplete()
        loadMoreAdapter.finishLoading()
        if (listAdapter.isEmpty) {
            loadHelper.showError()
        } else {
            ToastUtil.getInstance().show(R.string.string_load_data_fail)
        }
    }

    override fun getTabStatName(): String {
        return "3"
    }

}
