/*
 * Shows the videos of one battle under a bound video and passes loaded pages, taps and pause state
 * on to a BattleVideoView. bindVideo stores the video and the contract, then starts a first load.
 * showVideos either replaces the list or appends a page. Which one it does depends on the
 * isLoading flag: loadVideoForVideoId sets it and onLoadMore clears it. The paging cursor for the
 * next request is taken from the last item in the adapter after each result.
 */
package com.yixia.xiaokaxiu.ui.feed.battle.list

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSnapHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.base.BaseFragment
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.ui.feed.battle.BattleVideoView
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreScrollListener
import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener
import kotlinx.android.synthetic.main.fragment_battle_list.*
import tv.yixia.xiaokaxiu.component.shot.ShotProviderProxy

class BattleListFragment: BaseFragment(), BattleListView, OnLoadMoreListener {

    private lateinit var presenter: BattleListPresenter
    private lateinit var adapter: BattleListAdapter
    private lateinit var snapHelper: LinearSnapHelper

    /**
     * Calls onLoadMore while canLoadMore is true; setLoading(false) must be called after an
     * appended page or an error, or it stays locked.
     */
    private val loadMoreHelper: LoadMoreScrollListener = LoadMoreScrollListener()

    private var hasMore = false
    private var video: VideoBean? = null
    /**
     * Paging cursor (last item's id and createdAt), sent as empty strings only on the first-page
     * request.
     */
    private var lastBattleId = ""
    private var lastCreatedAt = ""

    /**
     * True means the next showVideos result is a first page that replaces the list; false means it
     * is appended.
     */
    private var isLoading = false
    /**
     * Passed to the contract: false after a replacing load, true after an appended page.
     */
    private var isLoadingMore = false

    private var contract: BattleVideoView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        snapHelper = LinearSnapHelper()
        loadMoreHelper.setLoadMoreListener(this)
        adapter = BattleListAdapter(context, this)
        presenter = BattleListPresenter(context, lifecycle, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_battle_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the shot screen with the currently bound video serialized to JSON in the bundle.
        start_battle_btn.setOnClickListener {
            val bundle = Bundle().apply {
                putInt("sourceFrom", 2)
                putInt("mediaType", 1)
                putString("mediaJson", JSON.toJSONString(video))
            }
            ShotProviderProxy.getInstance()
                    .startShot(context, bundle)
        }

        battle_video_list.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
            it.addOnScrollListener(loadMoreHelper)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Every call restarts from the first page; stay sets the adapter's paused state before the
     * load.
     */
    fun bindVideo(videoBean: VideoBean, contract: BattleVideoView, stay: Boolean) {
        this.video = videoBean
        this.contract = contract
        adapter.isPaused = stay
        loadVideoForVideoId()
    }

    /**
     * Returns without change for logged-out users or when the video is already current; otherwise
     * it marks it current and paused, redraws all rows and scrolls to its index in the adapter
     * list.
     */
    fun scrollToVideo(videoBean: VideoBean) {
        if (!UserSession.instance.isLoggedIn()){
            return
        }

        (if (videoBean.id != adapter.currentVideoId) {
            videoBean
        } else {
            null
        })?.let {
            adapter.isPaused = true
            adapter.currentVideoId = it.id
            adapter.notifyDataSetChanged()
            val index = adapter.items.indexOf(videoBean)
            battle_video_list.scrollToPosition(index)
        }
    }

    /**
     * isLoading is set even when no video is bound, in which case no request is made.
     */
    private fun loadVideoForVideoId() {
        isLoading = true
        video?.let { video->
            presenter.loadBattleVideos(video.battleId, video.id, "", "")
        }
    }

    /**
     * Example: a first page of 10 becomes the bound video plus 10 items (11 rows) scrolled to the
     * top; a later page of 10 makes 21 rows.
     */
    override fun showVideos(dataList: List<VideoBean>, more: Boolean) {
        hasMore = more
        if (isLoading) {
            isLoadingMore = false
            adapter.replaceItems(dataList)
            adapter.insertItem(0, video)
            adapter.notifyDataSetChanged()
            battle_video_list.scrollToPosition(0)
        } else {
            isLoadingMore = true
            adapter.addItems(dataList)
            adapter.notifyDataSetChanged()
            loadMoreHelper.setLoading(false)
        }
        // An empty list leaves the previous cursor in place.
        adapter.items.lastOrNull()?.let {
            lastBattleId = it.id
            lastCreatedAt = it.createdAt.toString()
        }
        // Only the newly loaded page is sent, not the whole list.
        contract?.showVideos(dataList, isLoadingMore)
    }

    /**
     * A different video is started at its position; tapping the current one toggles pause, redraws
     * that row and passes the new pause state.
     */
    override fun onVideoClicked(position: Int, videoBean: VideoBean) {
        if (adapter.currentVideoId != videoBean.id) {
            contract?.startPlayVideoForPosition(position)
        } else {
            adapter.isPaused = !adapter.isPaused
            adapter.notifyItemChanged(position)
            contract?.startPlayVideoForPosition(position, false, adapter.isPaused)
        }
    }

    /**
     * Clearing isLoading makes the coming result append, using the cursor from the last loaded
     * item.
     */
    override fun onLoadMore() {
        isLoading = false
        video?.let { presenter.loadBattleVideos(it.battleId, it.id, lastBattleId, lastCreatedAt) }
    }

    override fun canLoadMore(position: Int): Boolean {
        return hasMore
    }

    /**
     * Only releases the load-more lock; the list and isLoading are left as they were.
     */
    override fun onError(throwable: Throwable) {
        loadMoreHelper.setLoading(false)
    }

}
