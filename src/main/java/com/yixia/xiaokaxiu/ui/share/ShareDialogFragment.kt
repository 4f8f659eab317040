/*
 * Shows a bottom-anchored share dialog for one ShareBean and adapts its buttons and share text to
 * the bean's shareType. The companion show() stores the delete callback and the bean in the
 * arguments on a single cached fragment. onCreate reads the bean back and completes its share URL,
 * onViewCreated sets button visibility and binds clicks, and onActivityCreated lays out the
 * window. Clicks lead to ShareUtils platform sharing, clipboard copy, reporting, the delete
 * callback, a storage-permission-gated download, or the shot component. mediaType is written only
 * by updateShareViews and read when reporting, so it depends on the view having been built.
 */
package com.yixia.xiaokaxiu.ui.share

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.mvp.bean.ShareBean
import com.yixia.xiaokaxiu.util.CommonUtils
import com.yixia.xiaokaxiu.util.Logger
import com.yixia.xiaokaxiu.util.Navigator
import com.yixia.xiaokaxiu.util.ShareUtils
import com.yixia.xiaokaxiu.util.ToastUtils
import com.yixia.xkx.dialog.VideoDownloadDialog
import tv.yixia.xiaokaxiu.component.shot.ShotProviderProxy

/**
 * 底部弹出的分享对话框
 */

class ShareDialogFragment : DialogFragment(), View.OnClickListener {
    //媒体类型类型 2： 视频， 3 : 音乐 4 ： 话题 5 ： 人
    private var mediaType = 0
    /**
     * Assigned in onCreate from the "_data" argument, so every later callback relies on onCreate
     * having run; updateShareViews rewrites its title and weiboContent in place, and that is the
     * text shareTo later sends.
     */
    private lateinit var mShareBean: ShareBean
    /**
     * Called only by the delete button, with the bean id; when it is null, delete just dismisses
     * the dialog.
     */
    private var shareCallback: ((mediaId: String) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without arguments; the companion show() always sets
        // them before showing.
        mShareBean = arguments!!.getParcelable("_data")
        // Must run before the view is built, because updateShareViews hides copy-url when the URL
        // is empty and puts the URL into the person Weibo text.
        ShareUtils.fillShareUrl(mShareBean)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_share_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before click binding, while the view returned by onCreateView is already attached,
        // so the view!! lookups inside succeed.
        updateShareViews()
        CommonUtils.bindClickListeners(
                view,
                this,
                R.id.txt_cancel,
                R.id.share_wechat_firends,
                R.id.share_wechat_circle,
                R.id.share_sina,
                R.id.share_qq,
                R.id.share_qzone,
                R.id.video_delete,
                R.id.costar_tv,
                R.id.copy_url,
                R.id.video_save,
                R.id.video_report)
    }

    /**
     * The copy-url check runs first. A null extraData then returns early, leaving mediaType at 0
     * and the bean's texts unchanged. A shareType outside the four cases also keeps every default
     * visibility and text.
     */
    private fun updateShareViews() {
        // base url 为空了
        if (mShareBean.shareUrl.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.copy_url).visibility = View.GONE
        }
        val extraData = mShareBean.extraData ?: return
        when (mShareBean.shareType) {
            // 人
            256 -> {
                mediaType = 5
                view!!.findViewById<TextView>(R.id.share_title).text = getString(R.string.string_share_title_account_text, mShareBean.account)
                // Report is offered only for someone other than the signed-in user, because
                // isCurrentUser is negated here.
                view!!.findViewById<TextView>(R.id.video_report).visibility = if (!UserSession.instance.isCurrentUser(mShareBean.id)) View.VISIBLE else View.GONE
                mShareBean.title = getString(R.string.string_share_person_title_text, extraData.title)
                mShareBean.weiboContent = getString(R.string.string_share_person_sina_content_text, extraData.title, mShareBean.shareUrl)
            }
            // 视频
            257 -> {
                mediaType = 2
                val video = extraData.videoBean
                if (video != null) {
                    view!!.findViewById<TextView>(R.id.video_save).visibility = if (video.downloadUrl.isNotEmpty()) View.VISIBLE else View.GONE
                    // Delete and report use the same ownership test, so exactly one of them is
                    // visible: the owner sees delete, anyone else sees report.
                    view!!.findViewById<TextView>(R.id.video_delete).visibility = if (UserSession.instance.isCurrentUser(video.user.id)) View.VISIBLE else View.GONE
                    view!!.findViewById<TextView>(R.id.video_report).visibility = if (UserSession.instance.isCurrentUser(video.user.id)) View.GONE else View.VISIBLE
                    // Shown when either source exists. For example, originVideoId 0 with an empty
                    // audioId gives GONE, while originVideoId 7 gives VISIBLE.
                    view!!.findViewById<TextView>(R.id.costar_tv).visibility = if (video.originVideoId > 0 || !TextUtils.isEmpty(video.audioId)) View.VISIBLE else View.GONE
                    // 配音
                    if (video.playType == 4) {
                        // Only the label changes here; visibility still comes from the
                        // origin/audio test above, and the version check below can only hide the
                        // button, never show it.
                        view!!.findViewById<TextView>(R.id.costar_tv).text = getString(R.string.string_share_dubbing_text)
                        // 拍摄组件版本过低时不显示
                        if (ShotProviderProxy.getInstance().shotVersionCode < 125) {
                            view!!.findViewById<TextView>(R.id.costar_tv).visibility = View.GONE
                        }

                    }
                }
                // Title and Weibo text are set even when videoBean is null, since only the button
                // tweaks depend on it.
                mShareBean.title = getString(R.string.string_share_video_title_text, extraData.title)
                mShareBean.weiboContent = getString(R.string.string_share_video_sina_content_text, extraData.title)
            }
            // 音乐
            258 -> {
                mediaType = 3
                //音乐不能举报
                view!!.findViewById<TextView>(R.id.video_report).visibility = View.GONE
                mShareBean.title = getString(R.string.string_share_music_title_text, extraData.title)
                mShareBean.weiboContent = getString(R.string.string_share_music_sina_content_text, extraData.title)
            }
            // 话题
            259 -> {
                mediaType = 4
                view!!.findViewById<TextView>(R.id.video_report).visibility = View.GONE
                mShareBean.title = getString(R.string.string_share_topic_title_text, extraData.title)
                mShareBean.weiboContent = getString(R.string.string_share_topic_sina_content_text, extraData.title)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog exists by this point. A transparent background with no dim, bottom gravity,
        // full width and wrapped height make it sit at the screen edge like a sheet.
        val window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = attributes
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    override fun onClick(view: View) {
        // Every id handled here was bound in onViewCreated; any other id falls through and does
        // nothing.
        when (view.id) {
            R.id.txt_cancel -> dismissAllowingStateLoss()
            R.id.share_wechat_firends -> {
                // The platform share starts only when checkAppInstalled returns true; Sina below
                // is shared with no such check.
                if (CommonUtils.checkAppInstalled(activity!!, SHARE_MEDIA.WEIXIN)) {
                    shareTo(SHARE_MEDIA.WEIXIN)
                }
            }
            R.id.share_wechat_circle -> {
                if (CommonUtils.checkAppInstalled(activity!!, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE)
                }
            }
            R.id.share_qq -> if (CommonUtils.checkAppInstalled(activity!!, SHARE_MEDIA.QQ)) {
                shareTo(SHARE_MEDIA.QQ)
            }
            R.id.share_qzone -> if (CommonUtils.checkAppInstalled(activity!!, SHARE_MEDIA.QZONE)) {
                shareTo(SHARE_MEDIA.QZONE)
            }
            R.id.share_sina -> shareTo(SHARE_MEDIA.SINA)
            R.id.copy_url -> {
                // Copies the URL completed in onCreate; the button is hidden when that URL is
                // empty.
                ShareUtils.copyToClipboard(activity!!, mShareBean.shareUrl)
                dismissAllowingStateLoss()
            }
            R.id.video_delete -> {
                shareCallback?.invoke(mShareBean.id)
                dismissAllowingStateLoss()
            }
            R.id.video_report -> {
                // Passes the mediaType set by updateShareViews, which is still 0 for beans that
                // matched no case.
                Navigator.startReport(activity!!, mShareBean.id, mediaType)
                dismissAllowingStateLoss()
            }
            R.id.video_save -> {
                // The dialog stays open here; the download starts only if the permission is
                // already granted.
                checkStoragePermission()
            }
            R.id.costar_tv -> {
                val video = mShareBean.extraData.videoBean
                // Checked in order: for playType 1, or when there is no origin video, a non-empty
                // audioId wins; otherwise a positive originVideoId is used; if neither applies,
                // nothing starts. The bundle's
                // "mediaType" values 2 and 1 are separate from this class's mediaType field.
                if ((video.playType == 1 || video.originVideoId <= 0) && !TextUtils.isEmpty(video.audioId)) {
                    ShotProviderProxy.getInstance().startShot(activity!!, Bundle().apply {
                        putInt( "mediaType", 2)
                        putString( "mediaId", video.audioId)
                    })

                } else if (video.originVideoId > 0) {
                    ShotProviderProxy.getInstance().startShot(activity!!, Bundle().apply {
                        putInt("mediaType", 1)
                        putString("mediaId", video.originVideoId.toString())
                    })
                }
            }
        }

    }

    private fun shareTo(share_media: SHARE_MEDIA) {
        // Sina receives the weiboContent built in updateShareViews; every other platform receives
        // the bean's unmodified description.
        val content = if (share_media == SHARE_MEDIA.SINA) {
            mShareBean.weiboContent
        }else {
            mShareBean.description
        }

        ShareUtils.shareWithContent(activity!!, share_media, mShareBean, content, object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) { //分享开始的回调
                Logger.debug("分享开始")
            }

            override fun onResult(platform: SHARE_MEDIA) {
                Logger.debug("分享成功")
                // Only success closes the dialog; after cancel or error it stays open so the user
                // can pick another target.
                dismissAllowingStateLoss()
            }

            override fun onCancel(platform: SHARE_MEDIA) {
                Logger.debug("分享取消")
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable?) {
                Logger.debug("分享异常")
            }
        })
    }

    private fun checkStoragePermission() {
        // A granted permission goes straight to downloadVideo; otherwise a request is issued with
        // code 1012 and nothing else happens in this method.
        if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadVideo()
        } else {
            ActivityCompat.requestPermissions(activity!!,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    1012)
        }
    }

    private fun downloadVideo() {
        val activity = activity
        // Does nothing when the fragment is detached or its host is not a FragmentActivity.
        if (activity is FragmentActivity) {
            val videoBean = mShareBean.extraData.videoBean
            // Only two states act: -1 shows a toast, and 1 shows the download dialog and then
            // starts the download on it. Any other value is ignored.
            when (VideoDownloadDialog.getDownloadState(videoBean)) {
                -1 -> {
                    ToastUtils.showFormattedToast(activity, "已经下载过了")
                }
                1 -> {
                   VideoDownloadDialog().apply {
                        show(activity.supportFragmentManager, "_download")
                        startDownload(mShareBean.extraData.videoBean)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        shareCallback = null
        if (instance === this) {
            instance = null
        }
    }

    companion object {
        /**
         * A single fragment created lazily and then reused by show() calls until it is destroyed,
         * so each call overwrites its callback and arguments; calls while it is added are ignored.
         */
        private var instance: ShareDialogFragment? = null

        fun show(manager: FragmentManager, shareBean: ShareBean?, onDeleteListener: ((mediaId: String) -> Unit)? = null) {
            if (shareBean == null) return
            if (instance == null) {
                instance = ShareDialogFragment()
            }
            val fragment = instance
            if (fragment != null) {
                if (fragment.isAdded) return
                fragment.shareCallback = onDeleteListener
                // A fresh arguments bundle on each call means the next onCreate reads the newest
                // bean rather than an earlier one.
                fragment.arguments = Bundle().apply {
                    putParcelable("_data", shareBean)
                }
                fragment.show(manager, "ShareDialog")
            }
        }
    }

}
