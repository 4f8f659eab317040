/*
 * Shows a paged list of battles the user can pick from, pins the currently chosen battle at the
 * top, and returns the pick to the caller on exit. The incoming battle's id is sent as topBattleId
 * with every page request made through BattlePickPresenter, which calls back either showBattles or
 * onError. isRefreshing records whether the pending request reloads page 1 or appends a later
 * page, and both callbacks branch on it. A pick arrives through onBattleSelected and is only
 * handed back in onBackPressed, so leaving the screen is what completes the choice.
 */
package com.yixia.xiaokaxiu.ui.publish

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.lu.cif.esar.refresh.PullToRefreshFrameLayout
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.activity.BaseListActivity
import com.yixia.xiaokaxiu.mvp.bean.BattleBean
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter

/**
 * Desc: Battle选择页
 */

class BattlePickActivity : BaseListActivity(), BattlePickContract {

    /**
     * True while the outstanding request is for page 1. showBattles uses it to choose between
     * replacing and appending, and onError uses it to choose which loading indicator to end.
     */
    private var isRefreshing = false

    /**
     * Holds the server's latest "more pages" flag. Both the load-more footer and canLoadMore read
     * it.
     */
    private var hasMore = false

    /**
     * Starts as the battle passed in under "_id" and is replaced on every onBattleSelected. It may
     * be null, and it is the value returned by back.
     */
    private var selectedBattle: BattleBean? = null

    private lateinit var battlePickPresenter: BattlePickPresenter

    private lateinit var listAdapter: BattlePickAdapter

    private lateinit var recyclerAdapter: LoadMoreAdapter

    /**
     * One-based page index. loadData resets it to 1, and onLoadMore increments it before sending
     * the request.
     */
    private var page = 1

    /**
     * Stays empty when no battle was passed in, and is then sent as an empty topBattleId.
     */
    private var topBattleId = ""

    override fun getLayoutId() = R.layout.activity_fans

    override fun initViews() {
        val intent = getIntent()
        selectedBattle = intent?.getParcelableExtra("_id")

        this.selectedBattle?.let { battle ->
            topBattleId = battle.id
        }

        findViewById<TextView>(R.id.id_title_textView).text = "选择Battle"
        findViewById<ImageView>(R.id.id_back_imageView).setOnClickListener { onBackPressed() }

        listAdapter = BattlePickAdapter(this, this)
        // listAdapter holds the rows. recyclerAdapter wraps it to add the load-more footer, and
        // this activity is registered as its load-more listener.
        listAdapter.selectedId = topBattleId
        recyclerAdapter = LoadMoreAdapter(listAdapter)
        recyclerAdapter.setOnLoadMoreListener(this)

        findViewById<RecyclerView>(R.id.id_recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.id_recyclerView).adapter = recyclerAdapter
        presenter.setEmptyText("暂无Battle视频")
        // The loading state stays visible until the first showBattles or onError.
        presenter.showLoading()
    }

    override fun initData() {
        // showBattles and onError use the adapters built in initViews, so initViews must already
        // have run when the first response arrives.
        battlePickPresenter = BattlePickPresenter(this, lifecycle, this)
        loadData()
    }

    override fun loadData() {
        page = 1
        isRefreshing = true
        battlePickPresenter.loadBattleList(page, topBattleId)
    }

    override fun showBattles(dataList: List<BattleBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        recyclerAdapter.setLoadMoreEnabled(this.hasMore)
        if (isRefreshing) {
            findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            listAdapter.replaceItems(dataList)
            // selectedBattle is re-inserted on every refresh so the current pick stays first. For
            // example, a page of 10 battles gives 11 rows, with the pick at index 0.
            selectedBattle?.let { listAdapter.insertItem(0, it) }
            listAdapter.notifyDataSetChanged()
        } else {
            listAdapter.addItems(dataList)
            listAdapter.notifyDataSetChanged()
        }
        if (listAdapter.isEmpty) {
            presenter.showEmpty()
        } else {
            presenter.showContent()
        }
    }

    override fun onBattleSelected(battleBean: BattleBean?) {
        this.selectedBattle = battleBean
    }

    override fun onBackPressed() {
        // The result code is always RESULT_OK. The "_data" extra is null if nothing was passed in
        // or picked.
        setResult(Activity.RESULT_OK, Intent().putExtra("_data", selectedBattle))
        super.onBackPressed()
    }

    override fun onLoadMore() {
        page += 1
        isRefreshing = false
        battlePickPresenter.loadBattleList(page, topBattleId)
    }

    override fun canLoadMore(position: Int) = hasMore

    /**
     * If a refresh fails, the error view appears only when no rows are already shown. If a
     * load-more fails, only the footer's loading ends.
     */
    override fun onError(error: Throwable) {
        if (isRefreshing) {
            findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).refreshComplete()
            if (listAdapter.isEmpty) {
                presenter.showError()
            }
        } else {
            page -= 1
            recyclerAdapter.finishLoading()
        }
    }
}
