/*
 * Lists the videos the user has liked in a three-column grid, with pull-to-refresh and paging on
 * scroll. PraisedVideoPresenter fetches each page and calls back showVideos or onLoadError. Before
 * each request, loadData sets the refreshing flag and onLoadMore clears it. The callbacks read
 * that flag to decide whether to replace or append the list, and which progress indicator to stop.
 * The id and liked time of the last loaded item become the cursor sent for the next page.
 */
package com.yixia.xiaokaxiu.ui.praised

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.activity.BaseListActivity
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.widget.SpacingItemDecoration
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter

class PraisedVideoActivity : BaseListActivity(), PraisedVideoView {

    private lateinit var listAdapter: PraisedVideoAdapter
    private lateinit var recyclerAdapter: LoadMoreAdapter
    private var hasMore = false
    private var refreshing = false
    private lateinit var praisedPresenter: PraisedVideoPresenter
    private var lastItemId = ""
    private var lastItemTime = ""

    override fun initViews() {
        listAdapter = PraisedVideoAdapter(this, this)
        // LoadMoreAdapter wraps the list adapter, and this activity answers its load-more requests
        // through onLoadMore and canLoadMore.
        recyclerAdapter = LoadMoreAdapter(listAdapter)
        recyclerAdapter.setOnLoadMoreListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.id_recyclerView)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.itemAnimator = null
        recyclerView.adapter = recyclerAdapter
        recyclerView.addItemDecoration(SpacingItemDecoration(1))

        praisedPresenter = PraisedVideoPresenter(this, lifecycle, this)
    }

    override fun initData() {
        findViewById<TextView>(R.id.id_title_textView).text = "赞过的视频"
        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener({this.finish()})
        presenter.setEmptyText("你还没点过赞，快去点赞吧")

        presenter.showLoading()

        loadData()
    }

    override fun loadData() {
        // The stored cursor is not sent here, and refreshing makes the reply replace the whole
        // list.
        refreshing = true
        praisedPresenter.loadPraisedVideos("", "")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fans
    }

    override fun showVideos(dataList: List<VideoBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        // The load-more footer stays active only while the server reports more pages.
        recyclerAdapter.setLoadMoreEnabled(hasMore)
        if (refreshing) {
            findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            listAdapter.replaceItems(dataList)
            listAdapter.notifyDataSetChanged()
        } else {
            listAdapter.addItems(dataList)
            listAdapter.notifyDataSetChanged()
        }

        // the last loaded item is the paging cursor for the next request
        var item = listAdapter.getItems().lastOrNull()
        if (item != null) {
            lastItemId = item.id
            lastItemTime = item.likedAt.toString()
        }

        // Checked after both replace and append, so an empty first page shows the empty text.
        if (listAdapter.isEmpty) {
            presenter.showEmpty()
        } else {
            presenter.showContent()
        }
    }

    override fun onVideoClick(position: Int, videoBean: VideoBean) {
        val extras = Bundle().apply{
            // Tells the detail screen which list entry to open first and whether more pages can be
            // fetched.
            putInt("_PlayIndex", position)
            putBoolean("_HasMore", hasMore)
        }
        Navigator.startVideoDetailFromList(this,
                10, listAdapter.getItems(), extras)
    }

    override fun onLoadMore() {
        // With refreshing cleared, the next page is appended, and a failure only stops the footer
        // spinner.
        refreshing = false
        praisedPresenter.loadPraisedVideos(lastItemId, lastItemTime)
    }

    override fun canLoadMore(position: Int): Boolean {
        return hasMore
    }

    override fun onLoadError(e: Throwable?) {
        if (refreshing) {
            findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            // The error view replaces the list only when nothing is loaded; otherwise the videos
            // already shown stay visible.
            if (listAdapter.isEmpty) {
                presenter.showError()
            }
        } else {
            recyclerAdapter.finishLoading()
        }
    }
}
