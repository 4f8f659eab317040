/*
 * Shows one topic's header details and a three-column grid of its videos. Pages come from
 * TopicDetailPresenter and fill TopicDetailAdapter, which sits inside a LoadMoreAdapter. onCreate
 * must build the presenter and adapters before initViews and loadFirstPage, because initViews
 * attaches the wrapper to the list and the load answers through this activity. Pull-to-refresh and
 * load-more both call presenter.loadTopicVideos and share pageNo and isRefresh, so showTopicVideos
 * and onError know whether a reply replaces the list or is appended to it. The app bar offset both
 * recolors the toolbar and decides whether pull-to-refresh may start.
 */
package com.yixia.xiaokaxiu.ui.topic.detail

import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.mvp.bean.ShareBean
import com.yixia.xiaokaxiu.mvp.bean.TopicBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.swipe.SwipeActivity
import com.yixia.xiaokaxiu.ui.share.ShareDialogFragment
import com.yixia.xiaokaxiu.util.JsonHelper
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.StatusBarHelper
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.widget.CostarViewLayout
import com.yixia.xiaokaxiu.widget.ShootBtnAnimView
import com.yixia.xiaokaxiu.widget.compat.DrawableItemDecoration
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter
import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler

import kotlinx.android.synthetic.main.activity_topic_detail.*

import tv.yixia.xiaokaxiu.component.shot.ShotProviderProxy

class TopicDetailActivity : SwipeActivity(), AppBarLayout.OnOffsetChangedListener, View.OnClickListener,
        TopicDetailView, OnLoadMoreListener, PtrHandler {

    /**
     * Last hasMore flag from the server; it drives the load-more footer and canLoadMore, and it is
     * forwarded to the video detail screen on a tap.
     */
    private var hasMore: Boolean = false
    /**
     * True while the pending request is for page 1, so its result replaces the list instead of
     * being appended.
     */
    private var isRefresh: Boolean = false
    /**
     * Starts as the bean passed in the intent and is replaced only when a response carries a
     * non-null topic; shooting and sharing do nothing while it is null.
     */
    private var topicBean: TopicBean? = null
    /**
     * Last app bar offset; 0 means fully expanded, the only state in which pull-to-refresh may
     * start.
     */
    private var verticalOffset: Int = 0
    private lateinit var presenter: TopicDetailPresenter
    private lateinit var listAdapter: TopicDetailAdapter
    private lateinit var recyclerAdapter: LoadMoreAdapter
    /**
     * 1-based page index sent as the page parameter; loadFirstPage resets it and onLoadMore bumps
     * it.
     */
    private var pageNo = 1
    private var topicId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail)
        StatusBarHelper.applyTransparentStatusBar(this)
        // The id drives every page request, and the passed bean, if any, fills the header before
        // the first response arrives.
        topicId = intent.getStringExtra("_id")
        topicBean = intent.getParcelableExtra("_TopicBean")

        // The activity serves as both the context and the view contract, and the lifecycle goes to
        // the presenter's base class.
        presenter = TopicDetailPresenter(this@TopicDetailActivity, lifecycle, this)
        listAdapter = TopicDetailAdapter(this, this)
        // Items stay in listAdapter, while the wrapper adds the footer and raises onLoadMore and
        // canLoadMore.
        recyclerAdapter = LoadMoreAdapter(listAdapter)
        recyclerAdapter.setOnLoadMoreListener(this)

        bindTopicInfo(topicBean)
        initViews()
        loadFirstPage()
    }

    private fun initViews() {
        id_swipe_refresh.setPtrHandler(this)
        event_share_ibtn.setOnClickListener(this)
        ibt_top_nav_left.setOnClickListener(this)
        root_layout.setScrollDirectionListener(scrollListener)
        app_bar_layout.addOnOffsetChangedListener(this)

        // The tag records the button's current look, "down" or "up", so scrollListener animates
        // only on a change; it starts as down to match the default look.
        shoot_btn.tag = "down"
        shoot_btn.setShootIvType(ShootBtnAnimView.ShootType.topic)
        shoot_btn.setShootBtnClick(object : ShootBtnAnimView.OnShootClickListener {
            override fun onShoot() {
                val topicBean = this@TopicDetailActivity.topicBean
                if (topicBean != null) {
                    val source = LinkedHashMap<String, String>()
                    // The value 8 is the same source code used for sourceFrom below, for
                    // logExposure in the presenter and for Navigator on a video click.
                    source.put("source", 8.toString())
                    Statistics.logEvent("go_shoot_btn_click", source)

                    // The shot screen gets the whole topic as JSON under mediaJson, together with
                    // the mediaType and sourceFrom codes.
                    val intent = Bundle()
                    val json = JsonHelper.getInstance().toJson(topicBean)
                    intent.putInt("mediaType", 3)
                    intent.putString("mediaJson", json)
                    intent.putInt("sourceFrom", 8)
                    ShotProviderProxy.getInstance().startShot(this@TopicDetailActivity, intent)
                }
            }
        })

        id_recyclerView.layoutManager = GridLayoutManager(this@TopicDetailActivity, 3)
        // With no item animator, each notifyDataSetChanged after a page redraws the grid without
        // change animations.
        id_recyclerView.itemAnimator = null
        id_recyclerView.adapter = recyclerAdapter
        id_recyclerView.addItemDecoration(DrawableItemDecoration(this, R.drawable.ll_divider_2px_shape))
    }

    /**
     * 加载第一页
     */
    private fun loadFirstPage() {
        pageNo = 1
        isRefresh = true
        presenter.loadTopicVideos(topicId, pageNo)
    }

    /**
     * Called by the presenter when a page loads. The footer follows hasMore, a null topic keeps
     * the previous bean, and isRefresh chooses between replacing the items and appending them; for
     * example, a 3-video page 1 followed by a 3-video page 2 leaves 6 items.
     */
    override fun showTopicVideos(newTopicBean: TopicBean?, dataList: List<VideoBean>, hasMore: Boolean) {
        this@TopicDetailActivity.hasMore = hasMore
        topicBean = newTopicBean ?: topicBean
        recyclerAdapter.setLoadMoreEnabled(this@TopicDetailActivity.hasMore)

        // bindTopicInfo ignores null, so a page without a topic leaves the header as it was.
        bindTopicInfo(newTopicBean)
        if (isRefresh) {
            id_swipe_refresh.refreshComplete()
            listAdapter.replaceItems(dataList)
            listAdapter.notifyDataSetChanged()
        } else {
            listAdapter.addItems(dataList)
            listAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Fills the title, description and creator name from the bean; a null bean leaves the views
     * untouched, and a bean without a user clears the creator name.
     */
    private fun bindTopicInfo(newTopicBean: TopicBean?) {
        if (newTopicBean != null) {
            event_title.text = newTopicBean.title
            event_dec.text = newTopicBean.content
            activity_creator_name.text = newTopicBean.user?.nickname
        }
    }

    /**
     * A pull-to-refresh restarts paging from page 1.
     */
    override fun onRefreshBegin(frame: PtrFrameLayout) {
        loadFirstPage()
    }

    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View?, header: View?): Boolean {
        // The pull is allowed only when the app bar is fully expanded (offset 0) and the grid
        // itself, rather than the passed content view, is at its top.
        return verticalOffset == 0 && PtrDefaultHandler.checkContentCanBePulledDown(frame, id_recyclerView, header)
    }

    override fun onLoadMore() {
        // Requests the next page; isRefresh is cleared so that the reply is appended.
        pageNo++
        isRefresh = false
        presenter.loadTopicVideos(topicId, pageNo)
    }

    override fun canLoadMore(position: Int): Boolean {
        // The position is ignored; more pages are requested only while the last response reported
        // hasMore.
        return hasMore
    }

    /**
     * Builds a share request from the current topic's id, url and title; nothing happens while
     * topicBean is null.
     */
    private fun shareTopic() {
        val topic = this.topicBean
        if (topic != null) {
            val sharingDto = ShareBean()
            sharingDto.setId(topic.id)
            sharingDto.setShareUrl(topic.url)
            val extraData = sharingDto.extraData
            extraData.title = topic.title
            sharingDto.setShareType(259)
            ShareDialogFragment.show(supportFragmentManager, sharingDto)
        }
    }

    /**
     * verticalOffset runs from 0 when the bar is expanded down to minus the total scroll range
     * when it is collapsed. At full collapse both bars take color1; at any other offset the
     * toolbar is transparent and the app bar shows the topic background image. For example, with a
     * range of 300, an offset of -300 gives the solid color and an offset of -120 gives the image.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        this.verticalOffset = verticalOffset
        if (app_bar_layout.getTotalScrollRange() == Math.abs(verticalOffset)) {
            tool_bar.setBackgroundColor(resources.getColor(R.color.color1))
            app_bar_layout.setBackgroundColor(resources.getColor(R.color.color1))
        } else if (Math.abs(verticalOffset) == 0) {
            tool_bar.setBackgroundColor(Color.TRANSPARENT)
            app_bar_layout.setBackgroundResource(R.mipmap.topic_activity_top_bg)
        } else {
            tool_bar.setBackgroundColor(Color.TRANSPARENT)
            app_bar_layout.setBackgroundResource(R.mipmap.topic_activity_top_bg)
        }
    }

    /**
     * Opens the video detail screen with the loaded list and the tapped index, plus the paging
     * state of this grid: topic id, current page and hasMore.
     */
    override fun onVideoClick(position: Int) {
        val bundle = Bundle()
        bundle.putParcelable("_TopicBean", topicBean)
        bundle.putString("_TopicId", topicId)
        bundle.putInt("_PageNo", pageNo)
        bundle.putInt("_PlayIndex", position)
        bundle.putBoolean("_HasMore", hasMore)
        Navigator.startVideoDetailFromList(this@TopicDetailActivity, 8, listAdapter.items, bundle)
    }

    /**
     * Called when a load fails; isRefresh sends a page-1 failure to the pull-to-refresh view and a
     * later-page failure to finishLoading on the footer.
     */
    override fun onError(e: Throwable) {
        if (isRefresh) {
            id_swipe_refresh.refreshComplete()
        } else {
            pageNo--
            recyclerAdapter.finishLoading()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ibt_top_nav_left -> finish()
            R.id.event_share_ibtn -> shareTopic()
        }
    }

    /**
     * Switches the shoot button to its alpha look on scroll up and back to its default look on
     * scroll down; the tag check turns repeated callbacks in the same direction into no-ops.
     */
    private val scrollListener = object : CostarViewLayout.OnScrollDirectionListener {

        override fun onScrollUp() {
            if ("up" == shoot_btn.tag) {
                return
            }
            shoot_btn.tag = "up"
            shoot_btn.showAlphaShoot()
        }

        override fun onScrollDown() {
            if ("down" == shoot_btn.tag) {
                return
            }
            shoot_btn.tag = "down"
            shoot_btn.showDefaultShoot()
        }
    }

    /**
     * Swipe-back from SwipeActivity is turned off for this screen.
     */
    override fun isSwipeEnabled(): Boolean {
        return false
    }
}
