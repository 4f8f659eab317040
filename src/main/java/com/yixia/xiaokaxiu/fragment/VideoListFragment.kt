/*
 * The video detail screen's list: full-screen play cards in a page-snapping vertical list, played
 * one at a time by the PlayCardCallback the host activity hands in. The list a screen opened the
 * detail from is staged with setVideoList before the activity starts (clearVideoList drops it for
 * an id-only start); the "_fromSource" extra picks the VideoListStrategy that loads further pages
 * of that same list, and "_PlayIndex" the card shown first. With nothing staged, the "_data" id is
 * loaded through VideoListLoadFromDefault. Likes, comments, shares, deletes and follows on the
 * cards come back through the VideoListView contract. The author of the playing video is handed to
 * the host (UserView) for the person page beside the list.
 */
package com.yixia.xiaokaxiu.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.adapter.VideoListAdapter
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.base.BaseFragment
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.fragment.play.AutoPlayController
import com.yixia.xiaokaxiu.fragment.play.PlayCardCallback
import com.yixia.xiaokaxiu.fragment.play.PlayCardTag
import com.yixia.xiaokaxiu.mvp.bean.ShareBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.mvp.contract.ToggleView
import com.yixia.xiaokaxiu.mvp.contract.UserView
import com.yixia.xiaokaxiu.mvp.contract.VideoListView
import com.yixia.xiaokaxiu.mvp.presenter.LikeVideoPresenter
import com.yixia.xiaokaxiu.mvp.presenter.VideoListPresenter
import com.yixia.xiaokaxiu.mvp.strategy.VideoListLoadFromBelowAudio
import com.yixia.xiaokaxiu.mvp.strategy.VideoListLoadFromBelowVideo
import com.yixia.xiaokaxiu.mvp.strategy.VideoListLoadFromDefault
import com.yixia.xiaokaxiu.mvp.strategy.VideoListLoadFromFollow
import com.yixia.xiaokaxiu.mvp.strategy.VideoListLoadFromPerson
import com.yixia.xiaokaxiu.mvp.strategy.VideoListLoadFromPraised
import com.yixia.xiaokaxiu.mvp.strategy.VideoListLoadFromRecommend
import com.yixia.xiaokaxiu.mvp.strategy.VideoListLoadFromTopic
import com.yixia.xiaokaxiu.mvp.strategy.VideoListStrategy
import com.yixia.xiaokaxiu.player.AbsPlayCardItemView
import com.yixia.xiaokaxiu.ui.comment.CommentDialog
import com.yixia.xiaokaxiu.ui.follow.FollowUserPresenter
import com.yixia.xiaokaxiu.ui.share.ShareDialogFragment
import com.yixia.xiaokaxiu.util.CommonUtils
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.widget.loadmore.LoadMoreScrollListener
import com.yixia.xiaokaxiu.widget.loadmore.OnLoadMoreListener
import com.zalvovel.viewpager.ViewPagerLayoutManager
import com.zalvovel.viewpager.ViewPagerListener
import kotlinx.android.synthetic.main.fragment_video_list.*
import com.yixia.xiaokaxiu.mvp.strategy.VideoListView as PageView

class VideoListFragment : BaseFragment(), VideoListView, PageView, ToggleView, ViewPagerListener,
        AutoPlayController.AutoPlayListener, PlayCardTag, OnLoadMoreListener {

    private lateinit var listAdapter: VideoListAdapter
    private lateinit var layoutManager: ViewPagerLayoutManager
    private lateinit var likePresenter: LikeVideoPresenter
    private lateinit var followPresenter: FollowUserPresenter
    private lateinit var listPresenter: VideoListPresenter
    private var strategy: VideoListStrategy? = null
    private var playCardCallback: PlayCardCallback? = null
    private val loadMoreListener = LoadMoreScrollListener()
    private val autoPlayController = AutoPlayController(this)

    /** The last page number the list holds; the next page asked for is one more. */
    private var page = 0
    /** The card to show first once the list has items; -1 when it has been shown. */
    private var startIndex = 0
    /** The video on the card that plays, and the one a like request was sent for. */
    private var currentVideo: VideoBean? = null
    private var likedVideo: VideoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        likePresenter = LikeVideoPresenter(requireContext(), lifecycle, this)
        followPresenter = FollowUserPresenter(requireContext(), lifecycle, this)
        listPresenter = VideoListPresenter(requireContext(), lifecycle, this)
        listAdapter = VideoListAdapter(requireContext(), this)
        loadMoreListener.setLoadMoreListener(this)
        startList(arguments ?: Bundle())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = player_video_list
        layoutManager = ViewPagerLayoutManager(requireContext(), RecyclerView.VERTICAL)
        layoutManager.setPageListener(this)
        list.layoutManager = layoutManager
        list.adapter = listAdapter
        list.addOnScrollListener(loadMoreListener)
        list.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(child: View) {
            }

            // The card that scrolls away while it plays must not keep the player.
            override fun onChildViewDetachedFromWindow(child: View) {
                val callback = playCardCallback ?: return
                if (child.tag != null && callback.getCurrentVideo() === child.tag) {
                    callback.stopPlayback(4)
                }
            }
        })
        scrollToStart()
    }

    /**
     * Shows the staged list, or loads the "_data" id when none is staged, with the strategy the
     * source names for the pages after it.
     */
    private fun startList(extras: Bundle) {
        val fromSource = extras.getInt("_fromSource", -1)
        val staged = stagedVideos
        stagedVideos = null
        strategy = createStrategy(fromSource, extras, staged == null)
        startIndex = extras.getInt("_PlayIndex", 0)
        currentVideo = null
        listAdapter.clearItems()
        listAdapter.notifyDataSetChanged()
        if (staged != null) {
            page = extras.getInt("_PageNo", 1)
            appendVideos(staged)
        } else {
            page = 0
            strategy?.loadPage(1, "", "")
        }
    }

    private fun createStrategy(fromSource: Int, extras: Bundle, byId: Boolean): VideoListStrategy {
        val context = requireContext()
        val hasMore = extras.getBoolean("_HasMore", true)
        if (byId) {
            return VideoListLoadFromDefault(context, lifecycle, this, extras.getString("_data") ?: "", fromSource)
        }
        return when (fromSource) {
            1 -> VideoListLoadFromFollow(context, lifecycle, this)
            2 -> VideoListLoadFromRecommend(context, lifecycle, this)
            6 -> VideoListLoadFromPerson(context, lifecycle, this, extras.getString("_UserId") ?: "", hasMore, fromSource)
            8 -> VideoListLoadFromTopic(context, lifecycle, this, extras.getString("_TopicId") ?: "", hasMore,
                    extras.getInt("_PageSize", DEFAULT_PAGE_SIZE))
            9 -> VideoListLoadFromBelowAudio(context, lifecycle, this, extras.getString("_AudioId") ?: "", hasMore)
            10 -> VideoListLoadFromPraised(context, lifecycle, this, hasMore)
            25 -> VideoListLoadFromBelowVideo(context, lifecycle, this, extras.getString("_VideoId") ?: "",
                    extras.getParcelable<VideoBean>("_VideoBean")?.playType ?: 0, hasMore)
            // A list from any other screen has no further pages to load.
            else -> VideoListLoadFromDefault(context, lifecycle, this, "", fromSource)
        }
    }

    /**
     * A new start of the detail screen: the same list only moves to the card asked for; another
     * list replaces this one.
     */
    override fun handleIntent(intent: Intent): Boolean {
        if (!viewCreated) return false
        val current = strategy
        if (current != null && stagedVideos != null && !current.isTopicChanged(intent)) {
            stagedVideos = null
            val index = intent.getIntExtra("_PlayIndex", 0)
            if (index in 0 until listAdapter.itemCount) {
                startIndex = index
                scrollToStart()
                autoPlayController.checkAutoPlay(1)
            }
            return true
        }
        playCardCallback?.stopPlayback(1)
        startList(intent.extras ?: Bundle())
        scrollToStart()
        return true
    }

    fun setPlayCardCallback(callback: PlayCardCallback?) {
        this.playCardCallback = callback
    }

    /**
     * The person page beside the list changed the follow state of this user: the cards of the
     * user's videos take the new state.
     */
    fun updateFollowState(user: UserBean) {
        for (video in listAdapter.items) {
            val author = video.user ?: continue
            if (author.id == user.id) {
                author.followStatus = user.followStatus
            }
        }
        currentVideo?.let { EventBus.getInstance().dispatch("updateVideoItem", it) }
    }

    // ========================================================== pages

    override fun showVideos(videos: List<VideoBean>?) {
        loadMoreListener.setLoading(false)
        page += 1
        appendVideos(videos)
        strategy?.onVideoListLoaded(page, listAdapter.items)
    }

    private fun appendVideos(videos: List<VideoBean>?) {
        if (!videos.isNullOrEmpty()) {
            val start = listAdapter.itemCount
            listAdapter.addItems(videos)
            listAdapter.notifyItemRangeInserted(start, videos.size)
        }
        if (view != null) {
            scrollToStart()
            autoPlayController.checkAutoPlay(1)
        }
    }

    /** Moves to the card asked for at the start, once the list has it. */
    private fun scrollToStart() {
        if (startIndex < 0 || listAdapter.itemCount == 0) return
        val list = view?.findViewById<RecyclerView>(R.id.player_video_list) ?: return
        list.scrollToPosition(if (startIndex < listAdapter.itemCount) startIndex else 0)
        startIndex = -1
    }

    override fun onError(throwable: Throwable) {
        loadMoreListener.setLoading(false)
    }

    override fun canLoadMore(itemCount: Int): Boolean = strategy?.hasMore() ?: false

    override fun onLoadMore() {
        val last = listAdapter.items.lastOrNull()
        strategy?.loadPage(page + 1, last?.id ?: "", last?.likedAt?.toString() ?: "")
    }

    // ========================================================== playing

    override fun onAutoPlay() {
        if (!::layoutManager.isInitialized) return
        playCurrentVideo(layoutManager.getSnapView())
    }

    private fun playCurrentVideo(view: View?) {
        if (!isAdded) return
        if (view is AbsPlayCardItemView && resumed && visibleToUser && !hidden) {
            val video = view.tag as? VideoBean ?: return
            if (playCardCallback?.playItem(view, video, this) == true) {
                currentVideo = video
                val host = activity as? UserView
                video.user?.let { host?.onUserFollowChanged(it, true) }
                host?.onFollowStateChanged(video.user != null)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) playCardCallback?.resume() else playCardCallback?.pause()
    }

    override fun onVisible() {
        super.onVisible()
        autoPlayController.checkAutoPlay(4)
    }

    override fun onInvisible() {
        super.onInvisible()
        autoPlayController.cancelAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        autoPlayController.cancelAutoPlay()
    }

    override fun onPageSelected(view: View?) {
        autoPlayController.checkAutoPlay(0)
    }

    override fun onPageReleased(isNext: Boolean, position: Int, view: View?) {
        autoPlayController.checkAutoPlay(0)
    }

    override fun onPageScrollStateChanged(state: Int) {
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> autoPlayController.checkAutoPlay(2)
            RecyclerView.SCROLL_STATE_SETTLING -> autoPlayController.checkAutoPlay(3)
        }
    }

    // ========================================================== card actions

    override fun onVideoChanged(video: VideoBean) {
        CommentDialog.show(childFragmentManager, video)
    }

    override fun onItemUpdated(position: Int) {
        if (!UserSession.instance.isLoggedIn()) {
            Navigator.startUserLogin(requireContext())
            return
        }
        listAdapter.items.getOrNull(position)?.let {
            likedVideo = it
            likePresenter.toggleLike(it)
        }
    }

    /** The like request for likedVideo went through; wasLiked is its state before. */
    override fun onItemStateChanged(position: Int, wasLiked: Boolean) {
        likedVideo?.let {
            val change = if (wasLiked) -1 else 1
            it.isLiked = !wasLiked
            it.likedCount = it.likedCount + change
            it.user?.let { user -> user.likedCount = user.likedCount + change }
            EventBus.getInstance().dispatch("updateVideoItem", it)
        }
    }

    override fun onItemMoved(position: Int) {
        val video = listAdapter.items.getOrNull(position) ?: return
        val shareBean = ShareBean()
        shareBean.id = video.id
        shareBean.cover = video.cover
        shareBean.description = video.title
        shareBean.shareType = 257
        shareBean.extraData.title = video.user?.nickname ?: ""
        shareBean.extraData.videoBean = video
        ShareDialogFragment.show(childFragmentManager, shareBean) {
            CommonUtils.showDeleteVideoDialog(requireContext()) {
                listPresenter.position = position
                listPresenter.deleteVideo(video.id)
            }
        }
    }

    override fun onItemDeleted(position: Int) {
        if (!isAdded || position !in 0 until listAdapter.itemCount) return
        playCardCallback?.stopPlayback(1)
        listAdapter.removeItemAt(position)
        listAdapter.notifyItemRemoved(position)
        autoPlayController.checkAutoPlay(1)
    }

    override fun onFollowClick(position: Int, userBean: UserBean) {
        if (!UserSession.instance.isLoggedIn()) {
            Navigator.startUserLogin(requireContext())
            return
        }
        followPresenter.position = position
        followPresenter.toggleFollow(userBean)
    }

    /** A follow request for the author of the card at position went through. */
    override fun updateFollowStatus(position: Int) {
        val video = listAdapter.items.getOrNull(position) ?: return
        val user = video.user ?: return
        followPresenter.updateFollowCounts(user)
        (activity as? UserView)?.onUserFollowChanged(user, true)
        EventBus.getInstance().dispatch("updateVideoItem", video)
    }

    companion object {
        private const val DEFAULT_PAGE_SIZE = 20

        /** The list the next detail screen opens with; taken once by the list that shows it. */
        private var stagedVideos: List<VideoBean>? = null

        @JvmStatic
        fun setVideoList(fromSource: Int, videos: List<VideoBean>, bundle: Bundle) {
            stagedVideos = ArrayList(videos)
        }

        @JvmStatic
        fun clearVideoList() {
            stagedVideos = null
        }
    }
}
