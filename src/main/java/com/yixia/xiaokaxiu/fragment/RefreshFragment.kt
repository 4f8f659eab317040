/*
 * Base for list screens with pull-to-refresh. It inflates the subclass layout, finds the refresh
 * frame and the RecyclerView, registers itself as the refresh handler and attaches an
 * EmptyViewHelper to the refresh target. A pull and a click on the empty view both end in the
 * abstract loadData, so subclasses put all loading there. onViewReady runs once these views are
 * bound.
 */
package com.yixia.xiaokaxiu.fragment

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.base.BaseFragment
import com.yixia.xiaokaxiu.widget.EmptyViewHelper
import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

abstract class RefreshFragment : BaseFragment(), OnLoadMoreListener,
    EmptyViewHelper.OnEmptyViewClickListener, PtrHandler {

    /**
     * Its click listener is set in onCreate, before the helper is attached to a view in
     * onViewCreated.
     */
    protected val loadHelper = EmptyViewHelper()
    private lateinit var swipeRefresh: PtrFrameLayout
    private lateinit var recyclerView: RecyclerView

    open fun onViewReady(view: View) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadHelper.onEmptyViewClickListener = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both lateinit fields are bound here, and checkCanDoRefresh and getRefreshTarget read
        // them, so neither may run before this point.
        swipeRefresh = findSwipeRefresh(view)
        recyclerView = findRecyclerView(view)

        swipeRefresh.setPtrHandler(this)
        // getRefreshTarget is called only after swipeRefresh is set, because its default returns
        // that field.
        loadHelper.attach(getRefreshTarget(view))

        onViewReady(view)
    }

    abstract fun getLayoutId(): Int

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // ///////////////////////////
    // /// Load More Listener ///
    // ///////////////////////////

    override fun onLoadMore() {}

    override fun canLoadMore(loadType: Int) = true


    // ///////////////////////////
    // // Empty View Click ///
    // ///////////////////////////

    override fun onEmptyViewClick(loadType: Int) {
        // Resets the empty view, then reloads through the same loadData that pull-to-refresh uses;
        // loadType is not read.
        loadHelper.showEmpty()
        loadData()
    }

    override fun onError(e: Throwable) {
        // Ends a running refresh instead of starting a new one, then hands the error on to
        // onLoadError.
        swipeRefresh.refreshComplete()
        super.onError(e)
    }

    // ///////////////////////////
    // /// Abstract Methods  ///
    // ///////////////////////////

    abstract fun loadData()

    override fun onRefreshBegin(frame: PtrFrameLayout?) {
        loadData()
    }

    // ///////////////////////////
    // /// Refresh Handler ///
    // ///////////////////////////

    override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
        // Checks the bound recyclerView rather than the content view passed in, so a pull starts
        // only when the list is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header)
    }

    // ///////////////////////////
    // /// Helper Methods ////////
    // ///////////////////////////
    open fun findSwipeRefresh(rootView: View): PtrFrameLayout {
        return rootView.findViewById(R.id.id_swipe_refresh) as PtrFrameLayout
    }

    open fun findRecyclerView(rootView: View): RecyclerView {
        return rootView.findViewById(R.id.id_recyclerView) as RecyclerView
    }

    open fun getRefreshTarget(rootView: View): View {
        return swipeRefresh
    }
}
