/*
 * Shows a full-screen, page-snapping vertical list of battle videos, loaded page by page through
 * BattleVideoPresenter, with one shared PlayCardFragment that plays whichever card is snapped into
 * view. Pull-to-refresh and the scroll listener both call loadVideoFeed, and the isRefreshing flag
 * set just before each call decides whether onVideoListLoaded replaces or appends the adapter
 * items. Page, scroll and visibility callbacks all go to AutoPlayController.checkAutoPlay, which
 * calls back onAutoPlay to start the snapped card. A side BattleListFragment slides in or out
 * through createPlayAnimator, and while it is open load-more is switched off by clearing hasMore.
 */
package com.yixia.xiaokaxiu.ui.feed.battle

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.zalvovel.global.FeedGlobalCache
import com.zalvovel.viewpager.ViewPagerLayoutManager
import com.zalvovel.viewpager.ViewPagerListener
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.base.BaseFragment
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.fragment.play.AutoPlayController
import com.yixia.xiaokaxiu.fragment.play.PlayCardFragment
import com.yixia.xiaokaxiu.fragment.play.PlayCardTag
import com.yixia.xiaokaxiu.mvp.bean.ShareBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.ToggleView
import com.yixia.xiaokaxiu.mvp.presenter.LikeVideoPresenter
import com.yixia.xiaokaxiu.player.AbsPlayCardItemView
import com.yixia.xiaokaxiu.stats.EventReporter
import com.yixia.xiaokaxiu.ui.comment.CommentDialog
import com.yixia.xiaokaxiu.ui.feed.battle.list.BattleListFragment
import com.yixia.xiaokaxiu.ui.follow.FollowUserPresenter
import com.yixia.xiaokaxiu.ui.share.ShareDialogFragment
import com.yixia.xiaokaxiu.util.CommonUtils
import com.yixia.xiaokaxiu.util.DisplayUtils
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.widget.EmptyViewHelper
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreScrollListener
import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import kotlinx.android.synthetic.main.fragment_battle_video.*

class BattleVideoFragment : BaseFragment(), ViewPagerListener,
        AutoPlayController.AutoPlayListener,
        PlayCardTag, ToggleView, BattleVideoView,
        OnLoadMoreListener, EmptyViewHelper.OnEmptyViewClickListener, PtrHandler {
    // Set true by refreshData and false once the refresh result or error arrives; onVideoListLoaded
    // reads it to choose between replacing and appending items.
    private var isRefreshing = false
    // Returned by canLoadMore. It comes from the last loaded page, is forced false while the
    // battle list is open, and is set true when the list closes.
    private var hasMore = false
    // Assigned only in playCurrentVideo, from the tag of the card handed to the player; the like
    // and follow handlers act on this video.
    private lateinit var currentVideo: VideoBean
    private lateinit var layoutManager: ViewPagerLayoutManager
    // A single player shared by all cards. initViews finds it or adds it under the tag
    // PlayerFragment, so a recreated fragment reuses the existing one.
    private var playerFragment: PlayCardFragment? = null
    private lateinit var presenter: BattleVideoPresenter
    private lateinit var emptyView: EmptyViewHelper
    private lateinit var listAdapter: BattleVideoAdapter
    private lateinit var likePresenter: LikeVideoPresenter
    private lateinit var followPresenter: FollowUserPresenter
    // Scroll listener that drives paging: it calls onLoadMore when canLoadMore allows it, and it
    // must be given setLoading(false) once a page or an error arrives.
    private val autoPlayListener = LoadMoreScrollListener()
    // Takes this fragment as its listener and calls back onAutoPlay.
    private val playerController = AutoPlayController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        emptyView = EmptyViewHelper().apply {
            setEmptyViewListener(this@BattleVideoFragment)
        }
        // The presenters are built here, before any view exists, so they are ready when
        // onActivityCreated calls refreshData.
        presenter = BattleVideoPresenter(context, lifecycle, this)
        likePresenter = LikeVideoPresenter(context, lifecycle, this)
        followPresenter = FollowUserPresenter(context, lifecycle, this)
        listAdapter = BattleVideoAdapter(context, this)
        autoPlayListener.setLoadMoreListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_battle_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The card size depends on the laid-out parent, which has zero width and height before the
        // first layout pass. The adapter is therefore sized on the first global layout, and the
        // listener removes itself so this runs only once.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                listAdapter.setCardSize(parent_view.width, parent_view.height)
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The first load starts only after the view exists, because onVideoListLoaded touches
        // views set up in initViews.
        refreshData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) playerFragment?.resume() else playerFragment?.pause()
    }

    private fun initViews() {
        id_swipe_refresh.setPtrHandler(this)
        emptyView.attach(id_swipe_refresh)
        // The empty state stays until the first response arrives, when onVideoListLoaded or
        // onError replaces it.
        emptyView.showEmpty()

        player_video_list.apply {
            // The layout manager is also kept in a field, because onAutoPlay asks it for the
            // snapped view.
            layoutManager = ViewPagerLayoutManager(context, 1).apply {
                setPageListener(this@BattleVideoFragment)
            }.also { this@BattleVideoFragment.layoutManager = it }
            adapter = listAdapter
            addOnScrollListener(autoPlayListener)
        }
        player_video_list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Nothing to do here.
            }

            // When the card holding the player scrolls off and is detached, playback stops so the
            // player is not left on a detached view.
            override fun onChildViewDetachedFromWindow(view: View) {
                if (playerFragment?.getItemView() == view) {
                    playerFragment?.stopPlayback(4)
                }
            }
        })

        // After recreation the child fragment manager may already hold the player, so it is looked
        // up before a new one is added.
        playerFragment = childFragmentManager.findFragmentByTag("PlayerFragment") as? PlayCardFragment
        if (playerFragment == null) {
            playerFragment = PlayCardFragment()
            childFragmentManager.beginTransaction().apply {
                add(playerFragment!!, "PlayerFragment")
                commitAllowingStateLoss()
            }
        }

        // The side battle list is its own child fragment; getBattleFragment later finds it by the
        // tag BattleFragment.
        addChildFragment(R.id.battle_list_lay, BattleListFragment::class.java.name, null, "BattleFragment")
    }

    override fun onVideoListLoaded(videoList: List<VideoBean>, hasMore: Boolean) {
        this.hasMore = hasMore
        // A refresh replaces the whole list and ends the pull header. A load-more appends items
        // and frees the scroll listener to request the next page.
        if (isRefreshing) {
            isRefreshing = false
            id_swipe_refresh.refreshComplete()
            listAdapter.replaceItems(videoList)
            listAdapter.notifyDataSetChanged()
        } else {
            listAdapter.addItems(videoList)
            listAdapter.notifyDataSetChanged()
            autoPlayListener.setLoading(false)
        }
        if (listAdapter.isEmpty()) emptyView.showEmpty() else emptyView.showContent()
        // Only the newly received page is passed to the global cache, not the whole adapter list.
        FeedGlobalCache.cacheVideos(context, videoList)
        // Once the list has changed, autoplay is checked again so the snapped card can start.
        playerController.checkAutoPlay(1)
    }

    override fun onVisible() {
        super.onVisible()
        this.playerController.checkAutoPlay(4)
    }

    override fun onInvisible() {
        super.onInvisible()
        playerController.cancelAutoPlay()
    }

    override fun onError(e: Throwable) {
        // Both the refresh header and the paging flag are reset, so either kind of request can be
        // retried. The error view appears only when no items are already shown.
        isRefreshing = false
        id_swipe_refresh.refreshComplete()
        autoPlayListener.setLoading(false)
        if (listAdapter.isEmpty()) {
            emptyView.showError()
        }
    }

    // Retry path: the empty state is shown again and a full refresh starts.
    override fun onEmptyViewClick(position: Int) {
        emptyView.showEmpty()
        refreshData()
    }

    override fun onStop() {
        super.onStop()
        playerController.cancelAutoPlay()
    }

    private fun refreshData() {
        isRefreshing = true
        presenter.loadVideoFeed()
    }

    override fun onRefreshBegin(frame: PtrFrameLayout?) {
        refreshData()
    }

    override fun checkCanDoRefresh(layout: PtrFrameLayout?, content: View?, header: View?): Boolean {
        // Pull-to-refresh is blocked while ApiManager reports a battle. Otherwise it is allowed
        // only when the video list is scrolled to its top; the list is checked instead of the
        // passed content view.
        return !ApiManager.instance.hasBattle() && PtrDefaultHandler.checkContentCanBePulledDown(layout, player_video_list, header)
    }

    override fun onLoadMore() {
        if (isRefreshing) {
            autoPlayListener.setLoading(false)
            return
        }
        isRefreshing = false
        presenter.loadVideoFeed()
    }

    // The adapter item count is ignored; paging depends on hasMore alone.
    override fun canLoadMore(adapterItemCount: Int): Boolean = hasMore

    override fun onPageSelected(view: View?) {
        playerController.checkAutoPlay(0)
    }

    override fun onPageReleased(isNext: Boolean, position: Int, view: View?) {
        playerController.checkAutoPlay(0)
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Only the idle and settling states trigger a check; dragging is ignored.
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> playerController.checkAutoPlay(2)
            RecyclerView.SCROLL_STATE_SETTLING -> playerController.checkAutoPlay(3)
        }
    }

    override fun onAutoPlay() {
        playCurrentVideo(layoutManager.getSnapView())
    }

    private fun playCurrentVideo(view: View?) {
        if (!isAdded) return
        // Playback starts only for a play-card item while the fragment is resumed, visible to the
        // user and not hidden. Any other snapped view, including null, is ignored.
        if (view is AbsPlayCardItemView && resumed && visibleToUser && !hidden) {
            this.currentVideo = view.tag as VideoBean
            val play = playerFragment?.playItem(view, currentVideo, this) ?: false
            if (play) {
                // When the player accepts the item, the side battle list scrolls to the same video
                // so the two stay in step.
                getBattleFragment()?.scrollToVideo(currentVideo)
            }
        }
    }

    override fun onVideoChanged(videoBean: VideoBean) {
        CommentDialog.show(childFragmentManager, videoBean)
    }

    override fun onItemUpdated(position: Int) {
        // A logged-out user is sent to login. Otherwise the like on the current video is toggled,
        // and the click is reported with the inverse of its current liked state.
        if (!UserSession.instance.isLoggedIn()) {
            Navigator.startUserLogin(context)
        } else currentVideo?.let {
            likePresenter.toggleLike(it)
            EventReporter.reportFavoriteClick(it.id, !it.isLiked, 2)
        }
    }

    // Applies the like result locally. If wasLiked is true, the video and its author each lose one
    // like; otherwise each gains one. For example, likedCount 10 with wasLiked false becomes 11
    // with isLiked true. The event lets other screens update the same video.
    override fun onItemStateChanged(position: Int, wasLiked: Boolean) {
        currentVideo?.let {
            if (wasLiked) {
                it.isLiked = false
                it.likedCount--
                it.user.likedCount--
            } else {
                it.isLiked = true
                it.likedCount++
                it.user.likedCount++
            }
            EventBus.getInstance().dispatch("updateVideoItem", it)
        }
    }

    // Asks for confirmation, then records the position on the presenter before deleting by id, so
    // the row can be removed later in onItemDeleted. A position with no item does nothing.
    fun onPlayVideoAt(position: Int) {
        CommonUtils.showDeleteVideoDialog(context) {
            listAdapter.getItemAt(position)?.let {
                presenter.setPosition(position)
                presenter.deleteVideo(it.id)
            }
        }
    }

    override fun onItemDeleted(position: Int) {
        if (!isAdded) return
        // Playback stops before the row is removed, because the removed row may be the one holding
        // the player.
        playerFragment?.stopPlayback(1)
        listAdapter.removeItemAt(position)
        listAdapter.notifyItemRemoved(position)
    }

    override fun onItemMoved(position: Int) {
        // Builds share data from the item at the position. The dialog's callback goes to
        // onPlayVideoAt, which opens the delete confirmation for that same position.
        val videoBean: VideoBean = listAdapter.getItemAt(position)
        val shareBean = ShareBean()
        shareBean.id = videoBean.id
        shareBean.cover = videoBean.cover
        shareBean.description = videoBean.title
        shareBean.shareType = 257
        shareBean.extraData.title = videoBean.user.nickname
        shareBean.extraData.videoBean = videoBean

        ShareDialogFragment.show(childFragmentManager, shareBean) {
            onPlayVideoAt(position)
        }
    }

    override fun onFollowClick(position: Int, userBean: UserBean) {
        if (!UserSession.instance.isLoggedIn()) {
            Navigator.startUserLogin(context)
        } else currentVideo?.let {
            followPresenter.toggleFollow(it.user)
            // The toggle acts on the current video's author, but the report uses the follow state
            // read from userBean before the toggle.
            EventReporter.reportSubscribed(it.user.id, userBean.isFollowed, 2)
        }
    }

    override fun updateFollowStatus(position: Int) {
        currentVideo?.let {
            followPresenter.updateFollowCounts(it.user)
            EventBus.getInstance().dispatch("updateVideoItem", it)
        }
    }

    override fun showVideos(dataList: List<VideoBean>, hasMore: Boolean) {
        listAdapter.addVideos(dataList, hasMore)
    }

    override fun startPlayVideoForPosition(position: Int, scroll: Boolean, play: Boolean) {
        // A scroll request takes priority; otherwise the play flag chooses between resume and
        // pause.
        if (scroll) {
            player_video_list.scrollToPosition(position)
        } else if (play) {
            playerFragment?.resume()
        } else {
            playerFragment?.pause()
        }
    }

    override fun createPlayAnimator(videoBean: VideoBean, isPlay: Boolean): Animator {
        // The list is made visible before the animation so the slide-in can be seen. The state
        // change waits for onAnimationEnd, and the caller must start the returned animator.
        battle_list_lay.visibility = View.VISIBLE
        val animator = createBattleAnimator(isPlay)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                toggleBattleList(videoBean, isPlay)
            }
        })
        return animator
    }

    private fun toggleBattleList(videoBean: VideoBean, isPlay: Boolean) {
        // Opening pins the adapter to the chosen video and switches off paging. Closing hides the
        // list, updates the video in the adapter and switches paging back on. The battle list gets
        // the player's playing state, which defaults to true when there is no player.
        if (isPlay) {
            hasMore = false
            listAdapter.setCurrentVideo(videoBean)
            battle_list_lay.visibility = View.VISIBLE
            getBattleFragment()?.bindVideo(videoBean, this, playerFragment?.isPlaying() ?: true)
        } else {
            hasMore = true
            battle_list_lay.visibility = View.GONE
            listAdapter.updateVideo(videoBean)
        }
    }

    private fun createBattleAnimator(isShow: Boolean): Animator {
        val screenWidth = DisplayUtils.screenWidth(context)
        // The panel slides between screenWidth, fully off-screen, and screenWidth minus 80dp. On a
        // 1080px screen at density 3, that is between 1080 and 840.
        val leftWidth = screenWidth - DisplayUtils.dpToPx(context, 80f)

        val anim = if (isShow) {
            ObjectAnimator.ofFloat(battle_list_lay, "translationX", screenWidth.toFloat(), leftWidth.toFloat())
        } else {
            ObjectAnimator.ofFloat(battle_list_lay, "translationX", leftWidth.toFloat(), screenWidth.toFloat())
        }

        val px = DisplayUtils.dpToPx(context, 80f).toInt()
        // The divider height animates between 0 and 80dp in pixels alongside the slide. Each frame
        // sets the height and requests a new layout.
        val heightAnim = if (isShow) ValueAnimator.ofInt(0, px) else ValueAnimator.ofInt(px, 0)
        heightAnim.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                id_divider_view.layoutParams.height = animation.animatedValue as Int
                id_divider_view.requestLayout()
            }
        })
        return AnimatorSet().apply {
            playTogether(anim, heightAnim)
        }
    }

    // Returns null when the tag is absent or holds another type, so callers use safe calls.
    private fun getBattleFragment(): BattleListFragment? {
        val fragment = childFragmentManager.findFragmentByTag("BattleFragment")
        return if (fragment != null && fragment is BattleListFragment) {
            fragment
        } else null
    }

    companion object

}
