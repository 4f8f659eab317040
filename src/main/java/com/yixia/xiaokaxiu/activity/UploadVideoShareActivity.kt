/*
 * Presents share targets for an uploaded video passed as the "_data" parcelable, showing its cover
 * and sending a ShareBean to the chosen platform. onCreate validates the video and routes all
 * target icons and the close button to onClick. Each click builds the share payload from the video
 * and the session user. The UMShareListener callbacks decide when the screen closes: only a
 * successful result finishes it, while errors and cancels leave it open.
 */
package com.yixia.xiaokaxiu.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.request.RequestOptions
import com.zalvovel.util.ToastUtil
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.base.BaseActivity
import com.yixia.xiaokaxiu.image.RoundedCornersTransformation
import com.yixia.xiaokaxiu.mvp.bean.ShareBean
import com.yixia.xiaokaxiu.mvp.bean.VideoBean
import com.yixia.xiaokaxiu.util.CommonUtils
import com.yixia.xiaokaxiu.util.ShareUtils
import tv.yixia.component.third.image.ImageLoader

class UploadVideoShareActivity : BaseActivity(), View.OnClickListener, UMShareListener {
    private lateinit var videoItem: VideoBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bean = intent.getParcelableExtra<VideoBean>("_data")
        // A missing or invalid video ends the screen before the layout is set. The return is
        // needed because finish() does not stop onCreate; without it, videoItem would be assigned
        // bad data and its cover loaded.
        if (bean == null || !bean.isValid) {
            ToastUtil.getInstance().show("数据异常:(")
            finish()
            return
        }
        videoItem = bean
        setContentView(R.layout.pop_share_top_layout)
        val options = RequestOptions.bitmapTransform(RoundedCornersTransformation(2))
            .placeholder(R.drawable.default_video_img)
        ImageLoader.getInstance()
            .load(
                this, findViewById(R.id.share_image),
                videoItem.cover, options
            )
        findViewById<ImageView>(R.id.weixin).setOnClickListener(this)
        findViewById<ImageView>(R.id.weixin_friends).setOnClickListener(this)
        findViewById<ImageView>(R.id.sina_weibo).setOnClickListener(this)
        findViewById<ImageView>(R.id.qq).setOnClickListener(this)
        findViewById<ImageView>(R.id.qq_zone).setOnClickListener(this)
        findViewById<Button>(R.id.share_close).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Requires a session user, because !! throws when there is none. The payload is built on
        // every click, including the close button, before the view id is checked.
        val mUser = UserSession.getInstance().getUser()!!
        val shareBean = ShareBean()
        shareBean.id = videoItem.id
        shareBean.cover = videoItem.cover
        shareBean.shareType = 257
        shareBean.title = getString(R.string.string_share_video_title_text, mUser.nickname)
        shareBean.weiboContent = getString(R.string.string_share_video_sina_content_text, mUser.nickname)
        // Called only after id, cover, share type and both texts are set, and before any of the
        // share calls below receive the bean.
        ShareUtils.fillShareUrl(shareBean)
        when (v.id) {
            // Weixin, Weixin circle, QQ and Qzone are shared only when checkAppInstalled passes;
            // otherwise the click does nothing. Sina is shared without that check.
            R.id.weixin -> if (CommonUtils.checkAppInstalled(this@UploadVideoShareActivity, SHARE_MEDIA.WEIXIN)) {
                ShareUtils.share(this@UploadVideoShareActivity, SHARE_MEDIA.WEIXIN, shareBean, this)
            }
            R.id.weixin_friends -> if (CommonUtils.checkAppInstalled(this@UploadVideoShareActivity, SHARE_MEDIA.WEIXIN_CIRCLE)) {
                // The circle target goes through shareWithContent and reuses the Weibo text as its
                // content.
                ShareUtils.shareWithContent(this@UploadVideoShareActivity, SHARE_MEDIA.WEIXIN_CIRCLE, shareBean, shareBean.weiboContent, this)
            }
            R.id.sina_weibo -> {
                ShareUtils.share(this@UploadVideoShareActivity, SHARE_MEDIA.SINA, shareBean, this)
            }
            R.id.qq -> if (CommonUtils.checkAppInstalled(this@UploadVideoShareActivity, SHARE_MEDIA.QQ)) {
                ShareUtils.share(this@UploadVideoShareActivity, SHARE_MEDIA.QQ, shareBean, this)
            }
            R.id.qq_zone -> if (CommonUtils.checkAppInstalled(this@UploadVideoShareActivity, SHARE_MEDIA.QZONE)) {
                ShareUtils.share(this@UploadVideoShareActivity, SHARE_MEDIA.QZONE, shareBean, this)
            }
            R.id.share_close -> finish()
            else -> {
            }
        }
    }

    override fun onStart(share_media: SHARE_MEDIA) {}
    override fun onResult(share_media: SHARE_MEDIA) {
        // The exit animation is set right after finish(), so it replaces the default transition
        // for this close.
        finish()
        overridePendingTransition(0, R.anim.push_top_out)
    }

    override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {}
    override fun onCancel(share_media: SHARE_MEDIA) {}

}
