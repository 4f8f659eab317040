/*
 * Shows a pageable list of topics and ends by returning the tapped topic to the caller as the
 * activity result. initViews wraps a TopicAdapter in a LoadMoreAdapter and creates the
 * DiscoveryPresenter, and initData shows the loading state and requests the first page. The
 * presenter answers through showTopics or onLoadError. The isRefreshing flag, set just before each
 * request, tells showTopics whether to replace the rows or append to them, and lastTopicId carries
 * the paging cursor from one page to the next.
 */
package com.yixia.xiaokaxiu.ui.topic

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
import com.yixia.xiaokaxiu.mvp.bean.RecommendBean
import com.yixia.xiaokaxiu.ui.feed.discovery.DiscoveryPresenter
import com.yixia.xiaokaxiu.ui.feed.discovery.DiscoveryView
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter

class TopicListActivity : BaseListActivity(), DiscoveryView {
    /**
     * Set to true by loadData and false by onLoadMore before each fetch; showTopics reads it to
     * choose between replacing and appending.
     */
    private var isRefreshing: Boolean = false
    private var hasMore = false

    private lateinit var discoveryPresenter: DiscoveryPresenter
    private lateinit var listAdapter: TopicAdapter
    private lateinit var recyclerAdapter: LoadMoreAdapter
    /**
     * Paging cursor sent with load-more requests; it is empty until a page whose last item has a
     * topic id arrives.
     */
    private var lastTopicId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun initViews() {

        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener { finish() }

        findViewById<TextView>(R.id.id_title_textView).setText(R.string.string_topic_title_text)

        listAdapter = TopicAdapter(this, this)
        recyclerAdapter = LoadMoreAdapter(listAdapter)
        recyclerAdapter.setOnLoadMoreListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.id_recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = recyclerAdapter
        // Created after both adapters so that they are initialized before any presenter callback
        // reaches showTopics.
        discoveryPresenter = DiscoveryPresenter(this, lifecycle, this)
    }

    override fun initData() {
        presenter.showLoading()
        loadData()
    }

    override fun loadData() {
        isRefreshing = true
        // A refresh always asks for the first page: true with an empty cursor.
        discoveryPresenter.fetchRecommendList(true, "")
    }

    override fun showTopics(list: List<RecommendBean>?, hasMore: Boolean) {
        this.hasMore = hasMore
        // The flag from each response switches the load-more footer on or off, and canLoadMore
        // returns the same value.
        recyclerAdapter.setLoadMoreEnabled(this.hasMore)
        if (isRefreshing) {
            findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            listAdapter.replaceItems(list)
            listAdapter.notifyDataSetChanged()
        } else {
            listAdapter.addItems(list)
            listAdapter.notifyDataSetChanged()
        }

        // remember the last topic id as the paging cursor
        listAdapter.items.lastOrNull()?.let {
            lastTopicId = it.topic?.id ?: ""
        }

        // Checked after the merge, so an empty appended page still shows content if earlier rows
        // exist.
        if (listAdapter.isEmpty) {
            presenter.showEmpty()
        } else {
            presenter.showContent()
        }
    }

    override fun onPageSelected(position: Int) {

        //点击返回选择状态
        val intent = Intent()
        // The header row adds no "_data" extra, so the caller gets RESULT_OK with no topic;
        // tapping position 3 returns the topic of base item 2.
        if (!listAdapter.isHeader(position)) {
            listAdapter.getRecommendItem(position)?.let {
                intent.putExtra("_data", it.topic as Parcelable?)
            }
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onLoadMore() {
        isRefreshing = false
        discoveryPresenter.fetchRecommendList(false, lastTopicId)
    }

    /**
     * The position is ignored; paging depends only on the last response.
     */
    override fun canLoadMore(position: Int): Boolean {
        return hasMore
    }

    override fun onLoadError(e: Throwable) {

        findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
        // The error view appears only when nothing is listed, so a failed later page keeps the
        // rows already shown.
        recyclerAdapter.finishLoading()
        if (listAdapter.isEmpty) {
            presenter.showError()
        }
    }
}
