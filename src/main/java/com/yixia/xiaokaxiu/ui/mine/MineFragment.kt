/*
 * Shows the signed-in user's profile summary, unread-message badges and a list of navigation
 * entries, and keeps them current. onCreate registers with the EventBus and builds two presenters.
 * onActivityCreated paints the cached session user and then asks the presenters to refresh it. The
 * presenters answer through the view callbacks showUserInfo, showMessageRedCount and loadUserInfo.
 * Tapping a badge entry hides that badge, opens the matching screen, stamps a last-viewed time
 * into the shared messageParams and posts them back through MinePresenter.
 */
package com.yixia.xiaokaxiu.ui.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.api.ServerUrls
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.base.BaseFragment2
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.event.EventListener
import com.yixia.xiaokaxiu.image.RoundedCornersTransformation
import com.yixia.xiaokaxiu.mvp.bean.MessageBean
import com.yixia.xiaokaxiu.mvp.bean.MessageParams
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.preference.UserPreferences
import com.yixia.xiaokaxiu.ui.invite.InviteCodeDialogFragment
import com.yixia.xiaokaxiu.ui.invite.InviteFriendPresenter
import com.yixia.xiaokaxiu.ui.invite.InviteListView
import com.yixia.xiaokaxiu.util.DateUtil
import com.yixia.xiaokaxiu.util.Logger
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.ShareUtils
import com.yixia.xkx.web.WebViewActivity
import tv.yixia.component.third.image.ImageLoader

/**
 * 我的
 */

class MineFragment : BaseFragment2(), EventListener, InviteListView, MineView {

    private lateinit var mPresenter: MinePresenter
    private lateinit var mInvitePresenter: InviteFriendPresenter
    private var inviteDialog: InviteCodeDialogFragment? = null
    /**
     * Read once when the fragment is constructed. Every click handler mutates this same instance
     * and posts it whole, so timestamps set earlier are included in each later post.
     */
    private val messageParams = UserPreferences.getMessageParams()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so login and update events are still received
        // while the view is torn down and recreated.
        EventBus.getInstance().addListener(this)
        mPresenter = MinePresenter(this, this)
        // Needs context and the lifecycle, so it is built in onCreate rather than at field
        // initialisation.
        mInvitePresenter = InviteFriendPresenter(context, lifecycle, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mine, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fades the toolbar background in over the first 250 px of scrolling.
        requireView().findViewById<NestedScrollView>(R.id.scrollView)
            .setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                // Tracks the alpha last applied, so the scrolled-past state is written only once.
                private var lastAlpha: Float = 0.0f
                private var currentAlpha: Float = 0.0f
                override fun onScrollChange(
                    v: NestedScrollView,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Linear ramp: scrollY 0 gives alpha 0 and scrollY 125 gives 0.5. currentAlpha
                    // only mirrors lastAlpha.
                    if (scrollY <= 250) {
                        currentAlpha = scrollY.toFloat() / 250
                        lastAlpha = currentAlpha
                        requireView().findViewById<View>(R.id.toolbar_layout_bg).alpha = lastAlpha
                    } else {
                        // Past 250 px the alpha is clamped to 1. The guard skips the view lookup
                        // on every later scroll event once it is already opaque.
                        if (lastAlpha < 1) {
                            lastAlpha = 1f
                            requireView().findViewById<View>(R.id.toolbar_layout_bg).alpha = lastAlpha
                        }

                    }

                }
            })


        // Every listed id is routed to onClick. Ids with no branch there do nothing when tapped.
        setClickListeners(view, R.id.iv_toolbar_setting, R.id.mine_information_layout, R.id.fans_click_layout, R.id.praise_click_layout, R.id.comment_click_layout, R.id.contact_me_click_layout, R.id.message_click_layout, R.id.red_packet_click_layout, R.id.drafts_click_layout, R.id.praised_video_click_layout, R.id.add_friends_click_layout, R.id.feedback_click_layout, R.id.setting_click_layout, R.id.invite_friends_click_layout, R.id.btn_reward_invite, R.id.invite_friends_layout,R.id.youth_mode_layout)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs once the host activity exists, so context is usable by the presenters.
        loadSessionUser()
    }

    override fun lazyLoad() {
        // Badge counts are requested only for a logged-in user. Otherwise the badges keep their
        // layout defaults.
        if (UserSession.instance.isLoggedIn()) {
            mPresenter.fetchMsgRedCount(messageParams)
        }
    }

    /**
     * Does nothing when there is no session user, so no network request is made while logged out.
     */
    private fun loadSessionUser() {
        val bean = UserSession.instance.getUser()
        bean?.let {
            // Cached data is shown first so the header is filled while fetchUserInfo is still
            // running. A later showUserInfo callback overwrites it.
            showUserInfo(it)
            mPresenter.fetchUserInfo()
            mInvitePresenter.requestInviteCode()
        }
    }

    override fun showUserInfo(userBean: UserBean) {
        // Presenter callbacks can arrive after the fragment is detached. This check skips the
        // update in that case.
        if (isAdded) {
            requireView().findViewById<TextView>(R.id.tv_my_name)?.text = userBean.nickname
            requireView().findViewById<TextView>(R.id.tv_attention_num)?.text = ShareUtils.formatCount(userBean.followerCount)
            requireView().findViewById<TextView>(R.id.tv_fans_num)?.text = ShareUtils.formatCount(userBean.fanCount)
            requireView().findViewById<TextView>(R.id.tv_praise_num)?.text = ShareUtils.formatCount(userBean.likedCount)
            val options = RequestOptions.bitmapTransform(RoundedCornersTransformation(6))
            ImageLoader.getInstance().loadImage(this, requireView().findViewById<ImageView>(R.id.my_avatar), userBean.avatar, options.placeholder(R.drawable.personal_official_head_img))
            // The invitation-code entry stays visible only for users who have not yet been
            // invited.
            requireView().findViewById<RelativeLayout>(R.id.invitation_code_layout)?.visibility = if (userBean.isInvited) View.GONE else View.VISIBLE
        }
    }

    override fun showMessageRedCount(messageBean: MessageBean) {
        val countMap = messageBean.countMap
        val lastestMessageSystem = messageBean.lastestMessageSystem
        if (null != countMap) {
            // Each badge follows the same rule: a zero count hides it, and any other count shows
            // the value from formatBadgeCount.
            requireView().findViewById<ImageView>(R.id.iv_message_new)?.visibility = if (countMap.system == 0) View.GONE else View.VISIBLE
            with(requireView().findViewById<TextView>(R.id.tv_fans_new)) {
                this?.text = ShareUtils.formatBadgeCount(countMap.fan)
                this?.visibility = if (countMap.fan == 0) View.GONE else View.VISIBLE
            }
            with(requireView().findViewById<TextView>(R.id.tv_praise_new)) {
                this?.text = ShareUtils.formatBadgeCount(countMap.liked)
                this?.visibility = if (countMap.liked == 0) View.GONE else View.VISIBLE
            }
            with(requireView().findViewById<TextView>(R.id.tv_comment_new)) {
                this?.text = ShareUtils.formatBadgeCount(countMap.comment)
                this?.visibility = if (countMap.comment == 0) View.GONE else View.VISIBLE
            }
            with(requireView().findViewById<TextView>(R.id.tv_contact_me_new)) {
                this?.text = ShareUtils.formatBadgeCount(countMap.at)
                this?.visibility = if (countMap.at == 0) View.GONE else View.VISIBLE
            }

            // Passes the raw count map to other EventBus listeners under the event name
            // "messageStaus".
            EventBus.getInstance().dispatch("messageStaus", countMap)
        }
        //最新系统消息
        if (null != lastestMessageSystem) {
            with(requireView().findViewById<TextView>(R.id.tv_message_content)) {
                this?.text = lastestMessageSystem.title
                this?.visibility = View.VISIBLE
            }
            with(requireView().findViewById<TextView>(R.id.tv_message_time)) {
                this?.text = DateUtil.formatRelativeTime(lastestMessageSystem.sendAt)
                this?.visibility = View.VISIBLE
            }
        } else {
            //没有消息，需要隐藏
            requireView().findViewById<TextView>(R.id.tv_message_content)?.visibility = View.GONE
            // The time view is made INVISIBLE rather than GONE, so it keeps its space while the
            // content view collapses.
            requireView().findViewById<TextView>(R.id.tv_message_time)?.visibility = View.INVISIBLE
        }
    }

    /**
     * "userLogin" runs the full load: cached user, refresh and invite code. "userUpdate" only
     * refetches user info. Any other event is ignored.
     */
    override fun onMessageEvent(event: String?, data: Any?) {
        when (event) {
            "userLogin" -> {
                loadSessionUser()
            }
            "userUpdate" -> {
                Logger.debug("用户信息发生变化")
                mPresenter.fetchUserInfo()
            }
        }
    }


    override fun onClick(view: View) {
        when (view.id) {
            R.id.mine_information_layout -> {
                Navigator.startPersonPage(context, UserSession.instance.getUserId())
            }
            R.id.fans_click_layout -> {
                // The badge is hidden at once on tap, without waiting for fresh counts from the
                // server.
                requireView().findViewById<TextView>(R.id.tv_fans_new)?.visibility = View.GONE
                Navigator.startFansMsg(context)
                // Records when the fans list was last opened and posts the updated params.
                dispatchMessageAction {  it.fanLastActionTime = System.currentTimeMillis() }
            }
            R.id.add_friends_click_layout -> {
                Navigator.startAddFriends(context)
            }
            R.id.praise_click_layout -> {
                requireView().findViewById<TextView>(R.id.tv_praise_new)?.visibility = View.GONE
                Navigator.startLikeMsg(context)
                dispatchMessageAction {  it.likedLastActionTime = System.currentTimeMillis() }
            }
            R.id.comment_click_layout -> {
                requireView().findViewById<TextView>(R.id.tv_comment_new)?.visibility = View.GONE
                Navigator.startCommentMsg(context)
                dispatchMessageAction {  it.commentLastActionTime = System.currentTimeMillis() }
            }
            R.id.contact_me_click_layout -> {
                requireView().findViewById<TextView>(R.id.tv_contact_me_new)?.visibility = View.GONE
                Navigator.startAboutMeMsg(context)
                dispatchMessageAction {  it.atLastActionTime = System.currentTimeMillis() }
            }
            R.id.message_click_layout -> {
                requireView().findViewById<ImageView>(R.id.iv_message_new)?.visibility = View.GONE
                Navigator.startSystemMsg(context)
                // Posts the same event name as showMessageRedCount, but without the count map.
                EventBus.getInstance().post("messageStaus")
                // Same stamp-then-post sequence as dispatchMessageAction, written inline for the
                // system-message time.
                messageParams.systemLastActionTime = System.currentTimeMillis()
                mPresenter.postMessageParams(messageParams)
            }
            R.id.praised_video_click_layout -> Navigator.startPraisedVideo(context)
            R.id.feedback_click_layout -> Navigator.startFeedback(context)
            R.id.setting_click_layout -> Navigator.startSetting(context)
            R.id.invite_friends_layout -> {
                // Opens the invite page in WebViewActivity. The title, list label and URL are
                // passed as extras under these keys.
                val bundle = Bundle()
                bundle.putInt("place_status",1)
                bundle.putString("extra_title",getString(R.string.invite_friends_char))
                bundle.putString("extra_append",getString(R.string.invite_friends_list))
                bundle.putString("web_url",ServerUrls.friendInviteUrl)
                val intent = Intent(context, WebViewActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
            R.id.btn_reward_invite -> {
                showInviteDialog()
            }
            R.id.youth_mode_layout -> {
                Navigator.startYouthGuide(context)
            }
        }
    }

    /**
     * Lets a caller set one timestamp field, then posts the whole shared messageParams object.
     */
    private fun dispatchMessageAction(block:(messageParams: MessageParams)-> Unit) {
        block.invoke(messageParams)
        mPresenter.postMessageParams(messageParams)
    }

    private fun showInviteDialog() {
        // The dialog is created once and reused on later taps. setContract is called again each
        // time it is shown.
        if (inviteDialog == null) {
            inviteDialog = InviteCodeDialogFragment()
        }

        inviteDialog?.let {
            it.setContract(this)
            it.showDialog(childFragmentManager)
        }
    }

    /**
     * Callback that hides the invitation-code entry, marks the session user as invited and
     * persists that through the presenter. After this, showUserInfo keeps the entry hidden.
     */
    override fun loadUserInfo() {
        requireView().findViewById<RelativeLayout>(R.id.invitation_code_layout)?.visibility = View.GONE
        UserSession.instance.getUser()?.let {
            it.isInvited = true
            mPresenter.saveUser(it)
        }
    }
    /**
     * Pairs with the addListener call in onCreate, so events stop reaching this fragment once it
     * is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getTabStatName(): String {
        return "3"
    }

    companion object
}
