/*
 * Stateless helpers that are callable from Java as static methods through @JvmStatic. They bind
 * one click listener to several child views, check that a share platform's client is installed,
 * share an invite link and set follow-relation text. They also show delete confirmation dialogs
 * and validate or mask phone numbers. Sharing goes through ShareUtils, which resolves the Activity
 * and builds the web share. The dialogs run the caller's lambda only when the right button is
 * pressed. Nothing is kept between calls.
 */
package com.yixia.xiaokaxiu.util

import android.app.Activity
import android.content.Context
import android.support.annotation.IdRes
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yixia.xiaokaxiu.R
import com.yixia.xiaokaxiu.api.ServerUrls
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.mvp.bean.ShareBean
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xkx.dialog.ConfirmTitleDialog

object CommonUtils {

    @JvmStatic
    fun bindClickListeners(
        view: View?,
        listener: View.OnClickListener,
        @IdRes vararg resId: Int
    ) {
        // A null root or an empty id list makes the call do nothing. Every id gets the same
        // listener, so the listener has to tell the views apart by their id.
        if (view == null) return
        if (resId.isEmpty()) return
        for (id in resId) {
            view.findViewById<View>(id)?.setOnClickListener(listener)
        }
    }

    @JvmStatic
    fun checkAppInstalled(
        context: Context,
        shareMedia: SHARE_MEDIA
    ): Boolean {
        // The context may be a wrapper, so the hosting Activity is looked up first and handed to
        // UMShareAPI for the install check.
        val activity = ShareUtils.findActivity(context)
        if (UMShareAPI.get(activity).isInstall(activity, shareMedia)) {
            return true
        }
        // When the client is missing, QQ and QZone, WeChat and Moments, and Sina each show their
        // own toast. Any other platform returns false without a message.
        when (shareMedia) {
            SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE -> ToastUtils.showFormattedToast(
                context,
                "尚未安装QQ客户端"
            )
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE -> ToastUtils.showFormattedToast(
                context,
                "尚未安装微信客户端"
            )
            SHARE_MEDIA.SINA -> ToastUtils.showFormattedToast(
                context,
                "尚未安装微博客户端"
            )
        }
        return false
    }

    /**
     * 分享邀请
     */
    @JvmStatic
    fun shareInvite(
        activity: Activity,
        shareMedia: SHARE_MEDIA
    ) {
        val shareBean = ShareBean()
        // For type 261, ShareUtils.fillShareUrl keeps the given shareUrl instead of building one
        // from an id.
        shareBean.shareType = 261
        shareBean.shareUrl = ServerUrls.inviteUrl
        shareBean.title = activity.getString(R.string.string_share_invite_title_text)
        shareBean.description = activity.getString(R.string.string_share_invite_content_text)

        // For WEIXIN_CIRCLE the title is replaced by the content text, so the title and the
        // description show the same string. Other platforms keep the separate title.
        if (shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareBean.title = activity.getString(R.string.string_share_invite_content_text)
        }

        // With a null listener, no share result is reported back. Since the description is set,
        // shareWithContent uses it as the share text.
        ShareUtils.share(activity, shareMedia, shareBean, null)
    }

    /**
     * 根据两个用户的关注状态设置对应的文字
     *
     * @param userBean 当前主人用户实体
     */
    @JvmStatic
    fun setRelationText(
        userBean: UserBean,
        textView: TextView
    ) {
        val id = userBean.id
        // The signed-in user's own page shows the edit-info text, selected, instead of a follow
        // state.
        if (UserSession.instance.isCurrentUser(id)) {
            textView.setText(R.string.string_person_page_edit_info_text)
            textView.isSelected = true
            return
        }
        // Values 0 and 2 show the follow text unselected, while 1 and 3 show their own texts
        // selected. Any other value leaves the text and the selection as they were.
        when (userBean.isRelation()) {
            0, 2 -> {
                textView.setText(R.string.string_relation_add_follow_text)
                textView.isSelected = false
            }
            1 -> {
                textView.setText(R.string.string_relation_already_follow_text)
                textView.isSelected = true
            }
            3 -> {
                textView.setText(R.string.string_relation_each_follow_text)
                textView.isSelected = true
            }
        }
    }

    /**
     * 弹出删除确认框
     */
    @JvmStatic
    fun showDeleteVideoDialog(
        context: Context,
        doDeleteVideoAction: () -> Unit
    ) {
        val dialog = ConfirmTitleDialog(context, false, null)
        dialog.setTitle("删除视频")
        dialog.setMessage("是否确认删除视频？")
        dialog.setLeftText(context.getString(R.string.cancel))
        dialog.setRightText(context.getString(R.string.define))
        dialog.setButtonClickListener(object : ConfirmTitleDialog.ButtonClickListener {
            override fun onLeftClick(
                dialog: ConfirmTitleDialog,
                view: View
            ) {
                // ignore
            }

            override fun onRightClick(
                dialog: ConfirmTitleDialog,
                view: View
            ) {
                // The action runs before dismiss, so it executes while the dialog is still
                // showing. The left button's handler does nothing at all.
                doDeleteVideoAction()
                dialog.dismiss()
            }
        })

        dialog.show()
    }

    @JvmStatic
    fun showDeleteCommentDialog(
        context: Context,
        doDeleteCommentAction: () -> Unit
    ) {
        val dialog = ConfirmTitleDialog(context, false, null)
        dialog.setTitle("删除评论")
        dialog.setMessage("是否确认删除评论？")
        dialog.setLeftText(context.getString(R.string.cancel))
        dialog.setRightText(context.getString(R.string.define))
        dialog.setButtonClickListener(object : ConfirmTitleDialog.ButtonClickListener {
            override fun onLeftClick(
                dialog: ConfirmTitleDialog,
                view: View
            ) {
                // ignore
            }

            override fun onRightClick(
                dialog: ConfirmTitleDialog,
                view: View
            ) {
                // As with the video dialog, the deletion runs first and the dialog closes
                // afterwards.
                doDeleteCommentAction()
                dialog.dismiss()
            }
        })

        dialog.show()
    }

    @JvmStatic
    fun isMobileNumber(mobiles: String): Boolean {
        if (TextUtils.isEmpty(mobiles)) {
            return false
        }

        // The whole string must be exactly 11 digits, starting with 1 and then a digit from 3 to
        // 8. "13812345678" passes, while "12812345678" and "1381234567" fail.
        return mobiles.matches("[1][3-8]\\d{9}".toRegex())
    }

    @JvmStatic
    fun maskPhoneNumber(phone: String): String {
        // The middle four digits of every run of eleven digits are replaced: "13812345678" becomes
        // "138****5678". A string with no run of eleven digits comes back unchanged.
        return phone.replace("(\\d{3})\\d{4}(\\d{4})".toRegex(), "$1****$2")
    }
}
