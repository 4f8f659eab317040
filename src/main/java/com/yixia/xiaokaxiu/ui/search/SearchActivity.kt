/*
 * Runs a user search screen whose view_switcher shows recent search words on child 0 and paged
 * results on child 1. Typed text is copied into `keyword`. The submit button or the keyboard's
 * search action calls doSearch, which resets paging, asks SearchPresenter for page 1 and saves the
 * word to history. Results come back through showSearchResult, and further pages are requested
 * through the load-more adapter that wraps the result adapter. Follow taps go through
 * FollowUserPresenter, and a "userFollow" bus event refreshes the selected row, so the activity
 * joins the EventBus in onCreate and leaves it in onDestroy.
 */
package com.yixia.xiaokaxiu.ui.search

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.event.EventListener
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.ui.follow.FollowUserContract
import com.yixia.xiaokaxiu.ui.follow.FollowUserPresenter
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.RapidClickFilter
import com.yixia.xiaokaxiu.util.ShareUtils
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter
import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener
import com.yixia.xiaokaxiu.widget.text.EditTextWatcher
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : SwipeActivity(), View.OnClickListener, EventListener, FollowUserContract, SearchView, OnLoadMoreListener {

    // Wraps listAdapter: rows come from listAdapter, while this adapter adds the loading footer
    // and calls onLoadMore.
    private lateinit var endlessAdapter: LoadMoreAdapter
    private lateinit var historyAdapter: SearchHistoryAdapter
    private lateinit var presenter: SearchPresenter
    private lateinit var listAdapter: SearchUserAdapter
    private lateinit var followUserPresenter: FollowUserPresenter

    // Page numbers start at 1; doSearch resets this and onLoadMore increments it.
    private var page = 1
    private var keyword = ""
    // Latest hasMore flag from the server, returned by canLoadMore to gate paging.
    private var hasMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        EventBus.getInstance().addListener(this)

        listAdapter = SearchUserAdapter(this, this)
        endlessAdapter = LoadMoreAdapter(listAdapter).apply {
            setOnLoadMoreListener(this@SearchActivity)
        }
        historyAdapter = SearchHistoryAdapter(this, this)
        presenter = SearchPresenter(this, lifecycle, this)
        followUserPresenter = FollowUserPresenter(this, lifecycle, this)

        initViews()
        // Must come after the presenter is created, because loadHistory reads words through it.
        loadHistory()
    }

    private fun initViews() {
        backBtn.setOnClickListener(this)
        submitBtn.setOnClickListener(this)

        empty_layout.setEmptyText(R.string.string_search_not_find_user_text)
        empty_layout.setErrorText(R.string.string_search_network_error_text)

        history_recyclerView.layoutManager = LinearLayoutManager(this)
        history_recyclerView.adapter = historyAdapter

        result_recyclerView.layoutManager = LinearLayoutManager(this)
        result_recyclerView.adapter = endlessAdapter

        contentEdit.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
            }
            // Returning false lets the editor's default handling run after the search.
            false
        }

        // Keep the keyword in sync with the input and enable submit only when it is not empty
        EditTextWatcher.attachTo(contentEdit) {
            // Null text is ignored, so keyword keeps its previous value.
            it?.let {
                keyword = it.toString()
                submitBtn.isEnabled = it.isNotEmpty()
            }
        }
    }

    private fun doSearch() {
        // Rows from the previous keyword are cleared first because showSearchResult appends rather
        // than replaces.
        page = 1
        listAdapter.clearItems()
        listAdapter.notifyDataSetChanged()
        ShareUtils.hideSoftKeyboard(contentEdit)

        // An empty keyword sends no request and just returns to the history child.
        if (keyword.isEmpty()) {
            view_switcher.displayedChild = 0
        } else {
            listAdapter.keyword = keyword
            // The word is saved to history only after the request is sent, so it becomes the
            // newest entry.
            presenter.searchUsers(keyword, page)
            presenter.saveHistoryWord(keyword)
            empty_layout.showLoading()
            view_switcher.displayedChild = 1
        }
    }

    private fun loadHistory() {
        // The empty/error layout is hidden while history is shown, and doSearch displays it again.
        empty_layout.visibility = View.GONE
        val list = presenter.loadHistoryWords()
        historyAdapter.replaceItems(list)
        historyAdapter.notifyDataSetChanged()
    }

    override fun showSearchResult(list: List<UserBean>, hasMore: Boolean) {
        // For example, a page of 20 users with hasMore true enables the footer, and the next
        // scroll to it calls onLoadMore with page 2.
        this.hasMore = hasMore
        endlessAdapter.setLoadMoreEnabled(hasMore)
        listAdapter.addItems(list)
        listAdapter.notifyDataSetChanged()

        if (listAdapter.isEmpty) {
            empty_layout.showEmpty()
        } else {
            empty_layout.showContent()
        }
    }

    override fun onError(throwable: Throwable) {
        // Stops the footer spinner; the error view appears only when no rows are loaded, so a
        // failed later page keeps the earlier results.
        endlessAdapter.finishLoading()
        if (listAdapter.isEmpty) {
            empty_layout.showError()
        }
    }

    override fun onFollowClick(position: Int, user: UserBean) {
        // Users who are not logged in are sent to login, and the presenter is not touched.
        if (!UserSession.instance.isLoggedIn()) {
            Navigator.startUserLogin(this)
            return
        }
        // The position is stored before toggling so the presenter can report which row changed.
        followUserPresenter.position = position
        followUserPresenter.toggleFollow(user)
    }

    override fun updateFollowStatus(position: Int) {
        // A null item means the position has no row, and then nothing is updated.
        val bean = listAdapter.getItemAt(position)
        bean?.let {
            followUserPresenter.updateFollowCounts(it)
            listAdapter.notifyItemChanged(position)
        }
    }

    // Places the cursor at the end of the word and searches straight away.
    override fun setSearchWord(word: String) {
        contentEdit.setText(word)
        contentEdit.setSelection(word.length)
        doSearch()
    }

    override fun addHistoryWord(word: String) {
        // Removes the word from both the list and the database, so it won't come back on the next
        // loadHistory.
        historyAdapter.removeItem(word)
        historyAdapter.notifyDataSetChanged()
        presenter.deleteHistoryWord(word)
        ShareUtils.hideSoftKeyboard(contentEdit)
    }

    override fun clearHistory() {
        historyAdapter.clearItems()
        historyAdapter.notifyDataSetChanged()
        // An empty word makes the presenter delete every history row.
        presenter.deleteHistoryWord("")
        ShareUtils.hideSoftKeyboard(contentEdit)
    }

    override fun onLoadMore() {
        // Moves to the next page, e.g. from 1 to 2, with the same keyword.
        page++
        presenter.searchUsers(keyword, page)
    }

    override fun canLoadMore(position: Int): Boolean {
        return hasMore
    }

    override fun onMessageEvent(s: String?, o: Any?) {
        if (TextUtils.equals(s, "userFollow")) {
            // Refreshes the row the adapter reports as selected.
            updateFollowStatus(listAdapter.selectedPosition)
        }
    }

    override fun onBackPressed() {
        // On the history child, back closes the screen. On the results child, it clears the input,
        // reloads history and returns to child 0.
        if (view_switcher.displayedChild == 0) {
            super.onBackPressed()
        } else {
            // The text watcher picks this up, so keyword becomes empty and submit is disabled.
            contentEdit.setText("")
            loadHistory()
            view_switcher.showPrevious()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().removeListener(this)
    }

    override fun onClick(view: View) {
        // Repeated taps are dropped for both buttons.
        if (RapidClickFilter.isRapidRepeat()) {
            return
        }

        when (view.id) {
            R.id.backBtn ->
                onBackPressed()

            R.id.submitBtn ->
                doSearch()
        }
    }

}
