/*
 * Base class for screens that show a pull-to-refresh list. onCreate sets the subclass layout,
 * looks up the refresh frame and the RecyclerView, registers this activity as the pull handler and
 * attaches the empty-view helper. It then calls initViews and initData in that order. A pull
 * gesture and a click on the empty view both end in the subclass's loadData.
 */
package com.yixia.xiaokaxiu.activity

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.widget.EmptyViewHelper
import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

abstract class BaseListActivity : SwipeActivity(), OnLoadMoreListener, EmptyViewHelper.OnEmptyViewClickListener, PtrHandler {
    protected val presenter = EmptyViewHelper()
    private lateinit var swipeRefreshLayout: PtrFrameLayout
    private lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        swipeRefreshLayout = findSwipeRefresh()
        recyclerView = findRecyclerView()
        // Runs after findSwipeRefresh has set the lateinit frame; from here on the frame drives
        // onRefreshBegin and checkCanDoRefresh.
        swipeRefreshLayout.setPtrHandler(this)
        presenter.attach(getSwipeRefreshView())
        presenter.setEmptyViewListener(this)
        initViews()
        initData()
    }

    override fun onLoadMore() {
    }

    override fun canLoadMore(number: Int): Boolean {
        return true
    }

    override fun onEmptyViewClick(id: Int) {
        presenter.showEmpty()
        loadData()
    }

    open fun findSwipeRefresh(): PtrFrameLayout {
        return findViewById<View>(R.id.id_swipe_refresh) as PtrFrameLayout
    }

    open fun findRecyclerView(): RecyclerView {
        return findViewById<View>(R.id.id_recyclerView) as RecyclerView
    }

    override fun onRefreshBegin(view: PtrFrameLayout?) {
        loadData()
    }

    override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
        // A pull is allowed only when recyclerView cannot scroll further up; the content view
        // passed in is ignored.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header)
    }

    abstract fun getLayoutId(): Int

    open fun initViews() {}

    open fun initData() {}

    /**
     * Read in onCreate just after swipeRefreshLayout is set and before initViews, so an override
     * cannot depend on state that initViews sets up.
     */
    open fun getSwipeRefreshView(): View = swipeRefreshLayout

    abstract fun loadData()
}
