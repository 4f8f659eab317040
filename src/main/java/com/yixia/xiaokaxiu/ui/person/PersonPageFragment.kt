/*
 * Shows one user's profile page, a header with the user's details above a three-column grid of
 * their videos, with pull-to-refresh and paged loading. The "_id" argument picks the user, and
 * PersonPagePresenter fetches the profile and video pages and answers through showUserInfo,
 * showVideoList or onLoadError. FollowUserPresenter handles follow toggles and answers through
 * updateFollowStatus. pageNo and refreshing are shared between the request methods and these
 * callbacks: refreshData goes back to page 1 so the result replaces the list, while onLoadMore
 * moves to the next page so the result is appended.
 */
package com.yixia.xiaokaxiu.ui.person

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lu.cif.esar.refresh.PullToRefreshFrameLayout
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.base.BaseFragment
import com.yixia.xiaokaxiu.callback.Callback
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.event.EventListener
import com.yixia.xiaokaxiu.mvp.bean.ShareBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.UserView
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.stats.EventReporter
import com.yixia.xiaokaxiu.ui.follow.FollowUserPresenter
import com.yixia.xiaokaxiu.ui.share.ShareDialogFragment
import com.yixia.xiaokaxiu.util.CommonUtils
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.widget.EmptyViewHelper
import com.yixia.xiaokaxiu.widget.compat.DrawableItemDecoration
import com.yixia.xiaokaxiu.widget.compat.WrapGridLayoutManager
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreAdapter
import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.fragment_person_page.*
import kotlin.math.abs

/**
 * Implements the adapter, presenter, refresh-layout, load-more and empty-view callback interfaces,
 * so all of them call back into this one object.
 */
class PersonPageFragment : BaseFragment(), View.OnClickListener, EventListener, PersonPageContract, OnLoadMoreListener, EmptyViewHelper.OnEmptyViewClickListener, PtrHandler {

    /**
     * Set in onAttach only when the host implements Callback; while null, the back button does
     * nothing.
     */
    private var navigationListener: Callback? = null
    private var userActionListener: UserView? = null

    private lateinit var listAdapter: PersonVideoAdapter
    private lateinit var recyclerAdapter: LoadMoreAdapter
    private lateinit var presenter: PersonPagePresenter
    private lateinit var followPresenter: FollowUserPresenter

    /**
     * Page last loaded: 1 after a refresh, then one higher with each appended page, so after two
     * loaded load-mores it is 3.
     */
    private var pageNo = 1
    /**
     * The result and error callbacks read this to decide between replacing the list and ending
     * pull-to-refresh, or appending and ending the load-more footer.
     */
    private var refreshing = false
    private var userId = ""
    private var user: UserBean? = null
    private var scrollY:Int = 0
    /**
     * The last hasMore flag from the presenter; it gates load-more and is handed on to the video
     * detail screen.
     */
    private var hasMore = false
    private val emptyViewHelper = EmptyViewHelper()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Callback) {
            navigationListener = context
        }
        if (context is UserView) {
            userActionListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Becomes empty when no "_id" argument is given, and then loadUserData requests nothing.
        userId = arguments?.getString("_id") ?: ""
        listAdapter = PersonVideoAdapter(context, this)
        // The load-more wrapper adds a footer to the video adapter; it stays off until a page
        // reports hasMore.
        @Suppress("UNCHECKED_CAST")
        recyclerAdapter = LoadMoreAdapter(listAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
        recyclerAdapter.setLoadMoreEnabled(false)
        recyclerAdapter.setOnLoadMoreListener(this)
        presenter = PersonPagePresenter(context, lifecycle, this)
        followPresenter = FollowUserPresenter(context, lifecycle, this)
        // Registered for the fragment's whole lifetime and removed in onDestroy.
        EventBus.getInstance().addListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_person_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty text depends on whether userId is the logged-in user, so refreshUser sets it
        // again whenever the id changes.
        updateEmptyText()
        emptyViewHelper.attach(view.findViewById(R.id.id_recyclerView))
        emptyViewHelper.setEmptyViewListener(this)
        // Starts in the empty state; showUserInfo switches to content once a profile arrives.
        emptyViewHelper.showEmpty()
        view.findViewById<PullToRefreshFrameLayout>(R.id.id_swipe_refresh).setPtrHandler(this)
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_share).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_attention).setOnClickListener(this)

        val recyclerView = view.findViewById<RecyclerView>(R.id.id_recyclerView)
        recyclerView.layoutManager = WrapGridLayoutManager(context, 3)
        // With no item animator, notifyDataSetChanged and notifyItemChanged redraw without
        // animating.
        recyclerView.itemAnimator = null

        recyclerView.adapter = recyclerAdapter
        recyclerView.addItemDecoration(DrawableItemDecoration(context, R.drawable.recycler_view_divider_3dp))

        recyclerView.addOnScrollListener(ScrollListener())
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both this and lazyLoad start loading; loadUserData returns early while the fragment is
        // not added.
        loadUserData(userId)
    }

    override fun lazyLoad() {
        loadUserData(userId)
    }

    /**
     * Acts only when the id differs. It shows the given user at once and, with refresh true, drops
     * the old videos, but it requests no new data.
     */
    fun refreshUser(user: UserBean, refresh: Boolean) {
        if (userId != user.id) {
            userId = user.id
            updateEmptyText()
            showUserInfo(user)
            if (refresh) {
                listAdapter.clearItems()
                listAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun updateEmptyText() {
        if (UserSession.instance.isCurrentUser(userId)) {
            empty_layout.setEmptyText(R.string.string_person_page_no_data_text)
        } else {
            empty_layout.setEmptyText(R.string.string_person_page_other_data_text)
        }
    }

    private fun loadUserData(userId: String?) {
        if (!isAdded) {
            return
        }

        if (!userId.isNullOrEmpty()) {
            // Requests the profile, then page 1 of the videos through refreshData, whose result
            // replaces any list already shown.
            presenter.loadUserInfo(this.userId)
            refreshData()
        }
    }

    override fun showUserInfo(user: UserBean) {
        this.user = user
        listAdapter.user = user
        // Item 0 is redrawn so it picks up the new user.
        listAdapter.notifyItemChanged(0)
        tv_title.text = user.nickname
        CommonUtils.setRelationText(user, tv_attention)
        emptyViewHelper.showContent()
    }

    /**
     * 展示视频列表
     */
    override fun showVideoList(dataList: List<VideoBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        recyclerAdapter.setLoadMoreEnabled(hasMore)
        // A refresh result replaces the list; a load-more result is appended to it.
        if (refreshing) {
            id_swipe_refresh.refreshComplete()
            listAdapter.replaceItems(dataList)
        } else {
            pageNo += 1
            listAdapter.addItems(dataList)
        }
        listAdapter.notifyDataSetChanged()
        if (listAdapter.items.isEmpty()) {
            empty_layout.showEmpty()
        } else {
            empty_layout.showContent()
        }
        // Exposure is reported only for the page just received, tagged with statisticType.
        Statistics.trackExposure(statisticType, dataList)
    }

    override fun onFollowClick(position: Int, user: UserBean) {
        // A logged-out user is sent to login. On one's own page the button opens profile editing
        // instead of following. Otherwise the follow state is toggled and a subscribe event is
        // reported.
        if (!UserSession.instance.isLoggedIn()) {
            Navigator.startUserLogin(context)
            return
        }

        if (UserSession.instance.isCurrentUser(userId)) {
            Navigator.startEditInfo(context)
            return
        }
        followPresenter.toggleFollow(user)
        EventReporter.reportSubscribed(user.id, true, statisticType)
    }

    override fun updateFollowStatus(position: Int) {
        // Does nothing until a profile has been shown. After that it updates counts, tells the
        // host, redraws the item and broadcasts "userFollow".
        val user = user ?: return
        followPresenter.updateFollowCounts(user)
        userActionListener?.onUserLoaded(user)
        listAdapter.notifyItemChanged(position)
        CommonUtils.setRelationText(user, tv_attention)
        EventBus.getInstance().post("userFollow")
    }

    override fun updateVideo(position: Int, video: VideoBean) {
        // Passes the tapped index with the paging state (page number, hasMore), the user id and
        // bean, plus all current list items.
        val bundle = Bundle()
        bundle.putInt("_PlayIndex", position)
        bundle.putInt("_PageNo", pageNo)
        bundle.putBoolean("_HasMore", hasMore)
        bundle.putString("_UserId", userId)
        bundle.putParcelable("_UserBean", user)
        Navigator.startVideoDetailFromList(context!!, 6, listAdapter.items, bundle)
    }

    private fun refreshData() {
        // Resetting both fields makes the next showVideoList replace the list instead of
        // appending.
        pageNo = 1
        refreshing = true
        presenter.loadUserVideos(userId, pageNo)
    }

    override fun onRefreshBegin(frame: PtrFrameLayout) {
        refreshData()
    }

    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        // Pull-down is allowed only when the recycler view cannot scroll further up, that is, when
        // it is at its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, id_recyclerView, header)
    }

    override fun onLoadMore() {
        // Cleared so that the result, or an error, is handled as an append. pageNo moves on only
        // when that page arrives, so a failed page is asked for again.
        refreshing = false
        presenter.loadUserVideos(userId, pageNo + 1)
    }

    override fun canLoadMore(loadCount: Int): Boolean {
        // loadCount is ignored; only the last hasMore from the server decides.
        return hasMore
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_back -> {
                navigationListener?.onUpdate()
            }
            R.id.iv_share -> {
                share()
            }
            R.id.tv_attention -> {
                // The toolbar follow button acts on the loaded profile, using position 0 of the
                // header.
                user?.let { onFollowClick(0, it) }
            }
        }
    }

    private fun share() {
        // Nothing is shared before the profile has loaded.
        val shareBean = user?: return
        val share = ShareBean()
        share.id = shareBean.id
        share.cover = shareBean.avatar
        share.account = shareBean.account
        share.extraData.title = shareBean.nickname
        share.shareType = 256
        ShareDialogFragment.show(childFragmentManager, share)
    }

    /**
     * 6 on the logged-in user's own page and 7 on anyone else's; used for exposure and subscribe
     * reports.
     */
    private val statisticType: Int
        get() = if (UserSession.instance.isCurrentUser(userId))
            6
        else
            7

    override fun onLoadError(throwable: Throwable?) {
        // Ends whichever loading indicator the failed request started.
        if (refreshing) {
            id_swipe_refresh.refreshComplete()
        } else {
            recyclerAdapter.finishLoading()
        }
        // The error view appears only if no profile was ever shown, so a failed later page leaves
        // the current content in place.
        if (user == null) {
            emptyViewHelper.showError()
        }
    }

    /**
     * Tapping the empty or error view retries the full load of profile and first page.
     */
    override fun onEmptyViewClick(state: Int) {
        emptyViewHelper.showEmpty()
        loadUserData(userId)
    }

    override fun onMessageEvent(event: String?, obj: Any?) {
        // "userUpdate" carries a UserBean and redraws the header only for this page's user;
        // "personList" clears the grid and reloads page 1.
        if ("userUpdate" == event) {
            val user = obj as UserBean
            if (user.id == userId) {
                listAdapter.user = user
                listAdapter.notifyItemChanged(0)
            }
        } else if ("personList" == event) {
            listAdapter.clearItems()
            refreshData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().removeListener(this)
    }

    /**
     * While the header is the first visible child, its scroll offset from 0 to 200 px maps
     * linearly to the toolbar background alpha, so 100 px gives 0.5, and the title stays hidden.
     * Past 200 px the alpha is 1 and the title shows.
     */
    inner class ScrollListener : RecyclerView.OnScrollListener() {
        private var headerOffset = 0
        private var titleAlpha = 0f
        private var alphaRatio = 0f

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val view = recyclerView.getChildAt(0)

            if (view != null && view.id == R.id.id_person_header_view) {
                headerOffset = abs(view.top)
                if (headerOffset <= 200) {
                    alphaRatio = headerOffset.toFloat() / 200
                    titleAlpha = alphaRatio
                    toolbar_layout_bg.alpha = titleAlpha
                    tv_title.visibility = View.GONE
                } else {
                    // This check sets the alpha only once on crossing 200 px, not on every scroll
                    // event.
                    if (titleAlpha < 1) {
                        titleAlpha = 1f
                        toolbar_layout_bg.alpha = titleAlpha
                    }
                    tv_title.visibility = View.VISIBLE
                }
                // With the header visible, the share button shows while scrollY is 0 and the
                // follow button is hidden.
                if (scrollY == 0) {
                    iv_share.visibility = View.VISIBLE
                }
                tv_attention.visibility = View.GONE
            } else if (view != null && view.id != R.id.inform_layout) {
                if (scrollY == 0) {
                    iv_share.visibility = View.GONE
                    tv_attention.visibility = View.VISIBLE
                }
            }
        }
    }
}
