/*
 * Share and UI helpers. fillShareUrl builds a bean's link from its type and id. share and
 * shareWithContent turn a ShareBean into a UMWeb card and pass it to UMSocialHelper.
 * shareWithContent uses shareBean.shareUrl as it stands, so a bean that only holds an id needs
 * fillShareUrl first. findActivity supplies the Activity the SDK needs when only a Context is at
 * hand. The remaining helpers copy to the clipboard, format counts, scale sizes and toggle or hide
 * the keyboard, without keeping any state.
 */
package com.yixia.xiaokaxiu.util

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.umeng.sharekit.UMSocialHelper
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.api.ServerUrls
import com.yixia.xiaokaxiu.app.UserViewModel
import com.yixia.xiaokaxiu.mvp.bean.ShareBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import java.math.RoundingMode
import java.text.DecimalFormat

object ShareUtils {

    @JvmStatic
    fun findActivity(context: Context): Activity? {
        // The loop walks the chain of baseContext wrappers until it reaches an Activity. Reaching
        // any context that is not a wrapper ends the walk with null.
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is Activity) {
                return ctx
            }
            ctx = ctx.baseContext
        }
        return null
    }

    @JvmStatic
    fun postUserToViewModel(
        provider: ViewModelProvider,
        userBean: UserBean
    ) {
        // ViewModelProvider returns the same UserViewModel for its scope, so all screens that
        // share one provider reach this same userLiveData.
        provider.get(UserViewModel::class.java).userLiveData.postValue(userBean)
    }

    /**
     * copy到系统剪贴板
     */
    @JvmStatic
    fun copyToClipboard(
        context: Context,
        str: String
    ) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Setting the text replaces whatever the clipboard held before, and then the success toast
        // is shown.
        manager.text = str
        ToastUtils.showFormattedToast(context, context.getString(R.string.string_share_copy_success))
    }

    /**
     * 拼装分享的url地址
     */
    @JvmStatic
    fun fillShareUrl(shareBean: ShareBean): ShareBean {
        val type = shareBean.shareType
        val shareUrl: String

        // For type 261 the bean's own shareUrl is kept. Every other type maps to a path, and
        // unknown types fall back to "video". Type 256 with id 42 gives the mobile base URL plus
        // "/user?id=42".
        if (type == 261) {
            shareUrl = shareBean.shareUrl
        } else {
            var path = "video"
            when (type) {
                256 -> path = "user"
                259 -> path = "topic"
                258 -> path = "music"
                257 -> path = "video"
                260 -> path = "image"
            }

            shareUrl = ServerUrls.mobileBaseUrl +
                    "/" + path +
                    "?id=" + shareBean.id
        }
        // The bean is changed in place and also returned, so the caller's object and the result
        // are the same instance.
        shareBean.shareUrl = shareUrl

        return shareBean
    }

    /**
     * 分享
     */
    @JvmStatic
    fun share(
        activity: Activity,
        shareMedia: SHARE_MEDIA,
        shareBean: ShareBean,
        listener: UMShareListener?
    ) {
        // Passing empty text makes shareWithContent fall back to the bean's description.
        shareWithContent(activity, shareMedia, shareBean, "", listener)
    }

    /**
     * 分享的时候，自定义描述表述
     */
    @JvmStatic
    fun shareWithContent(
        activity: Activity,
        shareMedia: SHARE_MEDIA,
        shareBean: ShareBean,
        textContent: String,
        listener: UMShareListener?
    ) {
        var shareContent = textContent
        // The text is chosen in this order: the given text, then the bean's description, then the
        // default share description string.
        if (shareContent.isEmpty()) {
            if (shareBean.description.isNotEmpty()) {
                shareContent = shareBean.description
            } else {
                shareContent = activity.getString(R.string.string_share_description_text)
            }
        }

        val image: UMImage
        // A null or empty cover makes the launcher icon the thumbnail.
        if (shareBean.cover == null ||
            shareBean.cover.isEmpty()
        ) {
            image = UMImage(activity, R.mipmap.ic_launcher)
        } else {
            image = UMImage(activity, shareBean.cover)
        }

        val web = UMWeb(shareBean.shareUrl)
        web.setTitle(shareBean.title) // 标题
        web.setDescription(shareContent)
        web.setThumb(image) // 缩略图

        UMSocialHelper.getInstance().shareContentTask(activity, shareMedia, web, listener)
    }

    /**
     * 格式好徽章数量
     */
    fun formatBadgeCount(count: Int): String {
        // 100 gives "99+" and 99 gives "99". Without @JvmStatic, Java callers have to reach this
        // method through ShareUtils.INSTANCE.
        return if (count > 99) "99+" else count.toString()
    }

    /**
     * 格式化转赞评数量的展示
     */
    @JvmStatic
    fun formatCount(count: Long): String {
        // Zero and negative counts show "0", and counts below 10000 are shown whole.
        if (count <= 0) {
            return "0"
        }
        val builder = StringBuilder()
        if (count < 10000) {
            builder.append(count)
        } else {
            // Rounding DOWN truncates to one decimal place of ten-thousands: 12345 gives "1.2W",
            // 19999 gives "1.9W" and 10000 gives "1.0W".
            val format = DecimalFormat("#.0")
            format.roundingMode = RoundingMode.DOWN
            val str = format.format(count.toDouble() / 10000.0)
            builder.append(str).append("W")
        }
        return builder.toString()
    }

    /**
     * Toggle the soft keyboard.
     */
    @JvmStatic
    fun toggleSoftKeyboard(context: Context) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Showing uses no flags. Hiding uses HIDE_NOT_ALWAYS, so a keyboard that was shown with
        // SHOW_FORCED is not hidden by this toggle.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * Hide the soft keyboard.
     */
    @JvmStatic
    fun hideSoftKeyboard(`object`: View) {
        val manager = `object`.context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        // Hiding is skipped when the input method manager is not active. The view's window token
        // selects the window to hide the keyboard from.
        if (manager.isActive) {
            manager.hideSoftInputFromWindow(`object`.windowToken, 0)
        }
    }

    @JvmStatic
    fun scaleValue(
        source: Int,
        source_ratio: Int,
        target_ratio: Int
    ): Int {
        // The result is source × target_ratio / source_ratio, worked out in doubles and then
        // truncated. 300 with ratios 3 and 4 gives 400, and 10 with ratios 3 and 4 gives 13.
        return (target_ratio * (source.toDouble() / source_ratio.toDouble())).toInt()
    }
}
