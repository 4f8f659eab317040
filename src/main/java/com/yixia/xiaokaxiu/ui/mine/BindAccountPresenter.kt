/*
 * Binds a Weibo, WeChat or QQ account to the signed-in user, or unbinds it. The platform is set
 * first with setShareMedia (or by authorize), and both callbacks read it back through
 * getShareMedia. authorize asks the social SDK for OAuth and the platform profile, keeps the
 * profile nickname for getNickname and sends the tokens as a ThirdLoginBody to the bind endpoint.
 * unbindThirdAccount sends the platform's type code to the unbind endpoint.
 */
package com.yixia.xiaokaxiu.ui.mine

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Context
import android.text.TextUtils
import com.umeng.sharekit.UMShareHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.ThirdLoginBody
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.util.CommonUtils
import com.yixia.xiaokaxiu.util.ToastUtils

class BindAccountPresenter(context: Context, lifecycle: Lifecycle, view: BindAccountView) :
    ManagePresenter<BindAccountView>(context, lifecycle, view) {

    var shareMedia: SHARE_MEDIA? = null

    /**
     * The profile nickname of the last authorized platform, empty before any authorization.
     */
    var nickname: String = ""
        private set

    fun authorize(media: SHARE_MEDIA) {
        if (!CommonUtils.checkAppInstalled(context, media)) return
        shareMedia = media
        val helper = UMShareHelper(context as Activity)
        helper.doOauthVerify(media, object : UMAuthListener {
            override fun onStart(platform: SHARE_MEDIA) {}

            override fun onComplete(platform: SHARE_MEDIA, action: Int, data: Map<String, String>) {
                helper.getPlatformInfo(media, object : UMAuthListener {
                    override fun onStart(platform: SHARE_MEDIA) {}

                    override fun onComplete(platform: SHARE_MEDIA, action: Int, info: Map<String, String>) {
                        nickname = info["name"] ?: ""
                        val body = ThirdLoginBody()
                        body.setType(ThirdLoginBody.convertThirdLoginType(media))
                        body.setThirdId(info["uid"])
                        body.setAccessToken(info["accessToken"])
                        body.setRefreshToken(info["refreshToken"])
                        body.setExpireTime(info["expiration"]?.toLongOrNull() ?: 0L)
                        body.setNickname(info["name"])
                        body.setIcon(info["iconurl"])
                        subscribeTask(apiService.thirdBind(body), BIND_TASK)
                    }

                    override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                        ToastUtils.showFormattedToast(context, "授权失败")
                    }

                    override fun onCancel(platform: SHARE_MEDIA, action: Int) {}
                })
            }

            override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
                ToastUtils.showFormattedToast(context, "授权失败")
            }

            override fun onCancel(platform: SHARE_MEDIA, action: Int) {}
        })
    }

    fun unbindThirdAccount() {
        val media = shareMedia ?: return
        val params = mutableMapOf<String, Any>("type" to ThirdLoginBody.convertThirdLoginType(media))
        subscribeTask(apiService.unThirdBind(params), UNBIND_TASK)
    }

    override fun onResult(taskName: String, result: HttpResult<*>) {
        if (!result.isOk) {
            ToastUtils.showFormattedToast(context, result.message)
            return
        }
        when {
            TextUtils.equals(taskName, BIND_TASK) -> view.onBindSuccess()
            TextUtils.equals(taskName, UNBIND_TASK) -> view.onUnbindSuccess()
        }
    }

    companion object {
        private const val BIND_TASK = "BIND_THIRD_ACCOUNT_TASK"
        private const val UNBIND_TASK = "UNBIND_THIRD_ACCOUNT_TASK"
    }
}
