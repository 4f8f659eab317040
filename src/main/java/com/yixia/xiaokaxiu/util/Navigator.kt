/*
 * Centralises screen navigation. Each method builds an explicit Intent for one screen, stores what
 * that screen needs as extras under fixed keys such as "_id", "_type" and "_data", and hands the
 * Intent to ActivityStarter. Some methods also do extra work before launching: they return
 * silently on a null or empty id, report a click statistic, stage a video list in
 * VideoListFragment, or choose between an app link and a web page. Screens that return a result
 * take a request code and need an Activity to receive onActivityResult. Every method is
 * @JvmStatic, so Java callers can write Navigator.startX(...) without going through INSTANCE.
 */
package com.yixia.xiaokaxiu.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.activity.DeveloperActivity
import com.yixia.xiaokaxiu.activity.MainActivity
import com.yixia.xiaokaxiu.activity.MusicContentActivity
import com.yixia.xiaokaxiu.activity.NotifySwitchActivity
import com.yixia.xiaokaxiu.activity.SettingActivity
import com.yixia.xiaokaxiu.activity.UploadVideoShareActivity
import com.yixia.xiaokaxiu.activity.VideoDetailActivity
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.fragment.VideoListFragment
import com.yixia.xiaokaxiu.mvp.bean.AudioBean
import com.yixia.xiaokaxiu.mvp.bean.BattleBean
import com.yixia.xiaokaxiu.mvp.bean.TopicBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.ui.fans.FansListActivity
import com.yixia.xiaokaxiu.ui.feedback.FeedbackActivity
import com.yixia.xiaokaxiu.ui.follow.FollowListActivity
import com.yixia.xiaokaxiu.ui.friends.AddFriendsActivity
import com.yixia.xiaokaxiu.ui.friends.addressbook.AddressBookActivity
import com.yixia.xiaokaxiu.ui.invite.InviteListActivity
import com.yixia.xiaokaxiu.ui.login.UserLoginActivity
import com.yixia.xiaokaxiu.ui.message.about.AboutMeMsgActivity
import com.yixia.xiaokaxiu.ui.message.comment.CommentMsgActivity
import com.yixia.xiaokaxiu.ui.message.fans.FansMsgActivity
import com.yixia.xiaokaxiu.ui.message.like.LikeMsgActivity
import com.yixia.xiaokaxiu.ui.message.system.SystemMsgActivity
import com.yixia.xiaokaxiu.ui.mine.InformationProtectionActivity
import com.yixia.xiaokaxiu.ui.person.PersonPageActivity
import com.yixia.xiaokaxiu.ui.praised.PraisedVideoActivity
import com.yixia.xiaokaxiu.ui.publish.BattlePickActivity
import com.yixia.xiaokaxiu.ui.report.ReportActivity
import com.yixia.xiaokaxiu.ui.search.SearchActivity
import com.yixia.xiaokaxiu.ui.setting.InspectFileActivity
import com.yixia.xiaokaxiu.ui.topic.TopicListActivity
import com.yixia.xiaokaxiu.ui.topic.detail.TopicDetailActivity
import com.yixia.xiaokaxiu.ui.youth.YouthGuideActivity
import com.yixia.xiaokaxiu.ui.youth.YouthModeActivity
import com.yixia.xiaokaxiu.ui.youth.password.YouthFindPwdActivity
import com.yixia.xiaokaxiu.ui.youth.password.YouthInputPwdActivity
import com.yixia.xiaokaxiu.ui.youth.password.YouthSetPwdActivity
import com.yixia.xiaokaxiu.ui.youth.password.YouthUpdatePwdActivity
import com.yixia.xkx.ui.editinfo.EditInfoActivity
import com.yixia.xkx.ui.login.LoginActivity
import com.yixia.xkx.ui.mine.set.bindPhone.BindPhoneActivity
import com.yixia.xkx.ui.mine.set.changePhone.VerifyPhoneActivity
import com.yixia.xkx.ui.mine.set.setPwd.SetPwdActivity
import com.yixia.xkx.web.WebViewActivity
import video.yixia.tv.lab.collection.ActivityStarter

/**
 * 统一管理页面跳转
 */
object Navigator {

    /**
     * The caller's type is passed through unchanged as "_type"; startYouthMode uses the same key
     * for its own mode value.
     */
    @JvmStatic
    fun startYouthInputPwd(context: Context, type: Int) {
        val intent = Intent(context, YouthInputPwdActivity::class.java)
        intent.putExtra("_type", type)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startYouthSetPwd(context: Context) {
        val intent = Intent(context, YouthSetPwdActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startYouthUpdatePwd(context: Context) {
        val intent = Intent(context, YouthUpdatePwdActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startYouthFindPwd(context: Context) {
        val intent = Intent(context, YouthFindPwdActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startYouthMode(context: Context, type: Int) {
        val intent = Intent(context, YouthModeActivity::class.java)
        intent.putExtra("_type", type)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startInformationProtection(context: Context) {
        val intent = Intent(context, InformationProtectionActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startYouthGuide(context: Context) {
        val intent = Intent(context, YouthGuideActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startUserLogin(context: Context) {
        val intent = Intent(context, UserLoginActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    /**
     * Takes an Activity rather than a Context because it also sets the slide transition, which
     * only an Activity can do.
     */
    @JvmStatic
    fun startLogin(context: Activity) {
        val intent = Intent(context, LoginActivity::class.java)
        ActivityStarter.start(context, intent)
        // On Android, overridePendingTransition must come right after the start call to affect
        // this transition.
        context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }

    @JvmStatic
    fun startMain(context: Context) = startMainWithExtras(context, null)

    /**
     * Extras are copied only when the bundle is non-null and non-empty. startMain passes null,
     * which gives a bare launch.
     */
    @JvmStatic
    fun startMainWithExtras(context: Context, bundle: Bundle?) {
        val intent = Intent(context, MainActivity::class.java)
        // If MainActivity already exists in the task, CLEAR_TOP finishes every activity above it,
        // so the user returns to the existing main screen instead of getting a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (bundle != null && !bundle.isEmpty) {
            intent.putExtras(bundle)
        }
        ActivityStarter.start(context, intent)
    }

    /**
     * The result comes back to this Activity's onActivityResult with the same requestCode.
     */
    @JvmStatic
    fun startTopicListForResult(context: Activity, requestCode: Int) {
        context.startActivityForResult(Intent(context, TopicListActivity::class.java), requestCode)
    }

    /**
     * A null or empty id makes this a no-op. The bean is optional and is put under "_TopicBean"
     * even when it is null.
     */
    @JvmStatic
    fun startTopicDetail(context: Context, id: String?, bean: TopicBean? = null) {
        if (id.isNullOrEmpty()) {
            return
        }
        val intent = Intent(context, TopicDetailActivity::class.java)
        intent.putExtra("_id", id)
        intent.putExtra("_TopicBean", bean)
        ActivityStarter.start(context, intent)
    }

    /**
     * The bean is added only when it is non-null. The request code goes to ActivityStarter so that
     * the picked result can be returned.
     */
    @JvmStatic
    fun startBattlePick(context: Context, bean: BattleBean?, requestCode: Int) {
        val intent = Intent(context, BattlePickActivity::class.java)
        if (bean != null) {
            intent.putExtra("_id", bean)
        }
        ActivityStarter.start(context, requestCode, intent)
    }

    @JvmStatic
    fun startSearch(context: Context) {
        ActivityStarter.start(context, Intent(context, SearchActivity::class.java))
    }

    @JvmStatic
    fun startInspectFile(context: Context) {
        ActivityStarter.start(context, Intent(context, InspectFileActivity::class.java))
    }

    /**
     * Reads the signed-in user's id from UserSession at call time, so it always lists the current
     * account.
     */
    @JvmStatic
    fun startFollowListOfCurrentUser(context: Context, type: Int, requestCode: Int) {
        startFollowList(context, UserSession.instance.getUserId(), type, requestCode)
    }

    @JvmStatic
    fun startFollowList(context: Context, userId: String, type: Int, requestCode: Int) {
        // startActivityForResult needs an Activity to deliver the result. If none is found for
        // this context, nothing is launched and no error is raised.
        val activity = ShareUtils.findActivity(context)
        if (activity != null) {
            val intent = Intent(context, FollowListActivity::class.java)
            intent.putExtra("_id", userId)
            intent.putExtra("_type", type)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    @JvmStatic
    fun startPersonPage(context: Context, id: String?) {
        if (id.isNullOrEmpty()) {
            return
        }
        val intent = Intent(context, PersonPageActivity::class.java)
        intent.putExtra("_id", id)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startEditInfo(context: Context) {
        val intent = Intent(context, EditInfoActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    /**
     * Returns without launching or reporting when id is null or empty. Otherwise it clears the
     * shared list, starts the screen, and then reports "video_click" with the id and source.
     */
    @JvmStatic
    fun startVideoDetail(context: Context, fromSource: Int, id: String?, playIndex: Int) {
        if (id.isNullOrEmpty()) {
            return
        }
        // startVideoDetailFromList stages a list in VideoListFragment. Clearing it here keeps a
        // list from an earlier launch from carrying over into this id-only launch.
        VideoListFragment.clearVideoList()
        val intent = Intent(context, VideoDetailActivity::class.java)
        intent.putExtra("_data", id)
        intent.putExtra("_PlayIndex", playIndex)
        intent.putExtra("_fromSource", fromSource)
        ActivityStarter.start(context, intent)
        val statMap = mutableMapOf<String, String>()
        statMap["videoId"] = id.toString()
        statMap["source"] = fromSource.toString()
        Statistics.onEvent("video_click", statMap)
    }

    /**
     * Opens the detail screen over a whole list. The bundle's "_PlayIndex" picks the clicked item.
     * For example, index 2 with three videos reports videos[2]. Index 2 with only two videos
     * throws inside the try, so the statistic is skipped but the screen still opens.
     */
    @JvmStatic
    fun startVideoDetailFromList(context: Context, fromSource: Int, videos: List<VideoBean>, bundle: Bundle) {
        try {
            val videoPosition = bundle.getInt("_PlayIndex", 0)
            val videoBean = videos.get(videoPosition)
            // 上报分发结果
            val statMap = mutableMapOf<String, String>()
            statMap["videoId"] = videoBean.id
            statMap["source"] = fromSource.toString()
            // A missing impression id is reported as an empty string, so the map never holds null.
            statMap["impressionId"] = videoBean.impId ?: ""

            Statistics.onEvent("video_click", statMap)
        } catch (e: Exception) {
        }
        // The list is stored before the start call, so it is already in place when the detail
        // screen is created.
        VideoListFragment.setVideoList(fromSource, videos, bundle)
        val intent = Intent(context, VideoDetailActivity::class.java)
        intent.putExtra("_fromSource", fromSource)
        // Extras are copied only when the bundle is non-empty. "_fromSource" is set either way.
        if (!bundle.isEmpty) {
            intent.putExtras(bundle)
        }
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startPraisedVideo(context: Context) {
        ActivityStarter.start(context, Intent(context, PraisedVideoActivity::class.java))
    }

    @JvmStatic
    fun startAddFriends(context: Context) {
        ActivityStarter.start(context, Intent(context, AddFriendsActivity::class.java))
    }

    @JvmStatic
    fun startAddressBook(context: Context) {
        ActivityStarter.start(context, Intent(context, AddressBookActivity::class.java))
    }

    @JvmStatic
    fun startFeedback(context: Context) {
        // Feedback is always filed against the signed-in user's own id, with "_type" fixed at 1.
        val hostId = UserSession.instance.getUserId()
        val intent = Intent(context, FeedbackActivity::class.java)
        intent.putExtra("_id", hostId)
        intent.putExtra("_type", 1)
        ActivityStarter.start(context, intent)
    }

    /**
     * Unlike startFeedback, the target id and type come from the caller.
     */
    @JvmStatic
    fun startReport(context: Context, feedBackId: String, type: Int) {
        val intent = Intent(context, ReportActivity::class.java)
        intent.putExtra("_id", feedBackId)
        intent.putExtra("_type", type)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startSetting(context: Context) {
        val intent = Intent(context, SettingActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startNotifySwitch(context: Context) {
        ActivityStarter.start(context, Intent(context, NotifySwitchActivity::class.java))
    }

    @JvmStatic
    fun startBindPhone(context: Context) {
        ActivityStarter.start(context, Intent(context, BindPhoneActivity::class.java))
    }

    @JvmStatic
    fun startVerifyPhone(context: Context) {
        ActivityStarter.start(context, Intent(context, VerifyPhoneActivity::class.java))
    }

    @JvmStatic
    fun startSetPwd(context: Context) {
        ActivityStarter.start(context, Intent(context, SetPwdActivity::class.java))
    }

    /**
     * When a bundle is given, "web_url" and "place_status" are written into the caller's own
     * Bundle object, and any values already under those keys are replaced. With no bundle,
     * startWebView(ctx, url) sends only "web_url" = url and "place_status" = 0.
     */
    @JvmStatic
    fun startWebView(context: Context, url: String, bundle: Bundle? = null, placeStatus: Int = 0) {
        val b = if (bundle == null) Bundle() else bundle
        b.putString("web_url", url)
        b.putInt("place_status", placeStatus)
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtras(b)
        ActivityStarter.start(context, intent)
    }

    /**
     * The slide-in-from-top animation is applied only when context is an Activity; other contexts
     * get the default transition. An exit animation of 0 means the current screen has no exit
     * animation.
     */
    @JvmStatic
    fun startUploadVideoShare(context: Context, video: VideoBean) {
        val intent = Intent(context, UploadVideoShareActivity::class.java)
        intent.putExtra("_data", video)
        ActivityStarter.start(context, intent)
        if (context is Activity) {
            context.overridePendingTransition(R.anim.push_top_in, 0)
        }
    }

    @JvmStatic
    fun startCommentMsg(context: Context) {
        val intent = Intent(context, CommentMsgActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startFansMsg(context: Context) {
        val intent = Intent(context, FansMsgActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startLikeMsg(context: Context) {
        val intent = Intent(context, LikeMsgActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startAboutMeMsg(context: Context) {
        val intent = Intent(context, AboutMeMsgActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startSystemMsg(context: Context) {
        val intent = Intent(context, SystemMsgActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startFansList(context: Context, userId: String) {
        val intent = Intent(context, FansListActivity::class.java)
        intent.putExtra("_id", userId)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startInviteList(context: Context) {
        val intent = Intent(context, InviteListActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    /**
     * MusicContentActivity is told what it was opened from by "type": 1 for a video id here, 2 for
     * an audio entry in startMusicContentByAudio.
     */
    @JvmStatic
    fun startMusicContentByVideo(context: Context, videoId: String, playType: Int) {
        val intent = Intent(context, MusicContentActivity::class.java)
        intent.putExtra("type", 1)
        intent.putExtra("_VideoId", videoId)
        intent.putExtra("_PlayType", playType)
        ActivityStarter.start(context, intent)
    }

    @JvmStatic
    fun startMusicContentByAudio(context: Context, audioBean: AudioBean) {
        val intent = Intent(context, MusicContentActivity::class.java)
        intent.putExtra("type", 2)
        intent.putExtra("_AudioId", audioBean.id)
        intent.putExtra("_AudioBean", audioBean)
        ActivityStarter.start(context, intent)
    }

    /**
     * Wraps a bare id in a new AudioBean so it takes the same type-2 path. The "_AudioBean" it
     * sends carries only that id. A null or empty id launches nothing.
     */
    @JvmStatic
    fun startMusicContentByAudioId(context: Context, id: String?) {
        if (id.isNullOrEmpty()) {
            return
        }
        val bean = AudioBean()
        bean.id = id
        startMusicContentByAudio(context, bean)
    }

    @JvmStatic
    fun startDeveloper(context: Context) {
        val intent = Intent(context, DeveloperActivity::class.java)
        ActivityStarter.start(context, intent)
    }

    /**
     * Opens a user's profile. It uses the app link when the Sina app is reported as installed, and
     * the mobile web page otherwise.
     */
    @JvmStatic
    fun startWeiboUser(context: Context, weiboId: String) {
        val activity = ShareUtils.findActivity(context)
        val urlString: String
        // The Activity found for the context is used both for the install check and for both start
        // attempts below.
        if (!UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.SINA)) {
            urlString = "https://weibo.cn/u/" + weiboId
        } else {
            urlString = "sinaweibo://userinfo?luicode=10000360&lfid=OP_WEIBO_APP_KEY&uid=" + weiboId
        }

        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(urlString)

        // Fall back to the mobile web page when the Weibo app cannot handle the link
        if (!ActivityStarter.start(activity, intent)) {
            // When the app is not installed, this retry uses the same web address as the first
            // attempt.
            val orUrl = "https://weibo.cn/u/" + weiboId
            intent.data = Uri.parse(orUrl)
            ActivityStarter.start(activity, intent)
        }
    }
}
