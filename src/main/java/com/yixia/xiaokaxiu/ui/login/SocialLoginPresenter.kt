/*
 * Runs third-party login through the social SDK helper: it checks that the platform's app is
 * installed, requests OAuth, then fetches the user's profile and packs tokens and profile fields
 * into a ThirdLoginBody. That body is submitted as the "START_THIRD_LOGIN_TASK" request, and
 * onResult stores the returned user in UserSession, posts "userLogin" and tells the view. Every
 * failure or cancel path hides the view's loading state. Failures and successes are tracked as
 * "login_result" events, and the success event reads the platform saved in loginMedia by
 * startOauth.
 */
package com.yixia.xiaokaxiu.ui.login

import android.app.Activity
import android.arch.lifecycle.Lifecycle
import android.content.Context
import com.umeng.sharekit.UMShareHelper
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.yixia.xiaokaxiu.app.UserSession
import com.yixia.xiaokaxiu.event.EventBus
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.ThirdLoginBody
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean
import com.yixia.xiaokaxiu.mvp.presenter.ManagePresenter
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.util.CommonUtils
import com.yixia.xiaokaxiu.util.Logger
import com.yixia.xiaokaxiu.util.ToastUtils
import java.util.HashMap

class SocialLoginPresenter(context: Context, lifecycle: Lifecycle, view: LoginView) : ManagePresenter<LoginView>(context, lifecycle, view) {

    /**
     * The context must be an Activity, because the cast fails at construction otherwise.
     */
    private val shareHelper: UMShareHelper = UMShareHelper(context as Activity)
    /**
     * Stays null until startOauth passes the install check, and is read only when a successful
     * result is tracked.
     */
    private var loginMedia: SHARE_MEDIA? = null

    /**
     * Chains two SDK callbacks. OAuth completion calls fetchPlatformInfo, and profile completion
     * calls submitThirdLogin.
     */
    fun startOauth(shareMedia: SHARE_MEDIA) {
        // Returns before loginMedia is set or any SDK call is made.
        if (!CommonUtils.checkAppInstalled(context, shareMedia)) {
            return
        }

        loginMedia = shareMedia
        shareHelper.doOauthVerify(shareMedia, object : UMAuthListener  {
            override fun onStart(share_media: SHARE_MEDIA) {

            }

            // The OAuth result map goes on to fetchPlatformInfo, but only the profile map is read
            // into the request body.
            override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
                fetchPlatformInfo(map, share_media)
            }

            // Records a failed "login_result" with the platform's converted login type, then hides
            // the loading state.
            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                ToastUtils.showFormattedToast(context, "授权失败")

                //统计
                val data = HashMap<String, String>()
                data["loginResult"] = "false"
                data["loginType"] = "" + ThirdLoginBody.convertThirdLoginType(share_media)
                Statistics.trackEvent("login_result", data)

                dismissLoading();
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                dismissLoading();
            }
        });
    }

    /**
     * userInfo is only logged, and every body field comes from the profile map delivered to
     * onComplete.
     */
    private fun fetchPlatformInfo(userInfo: Map<String, String>, media: SHARE_MEDIA) {

        shareHelper.getPlatformInfo(media, object : UMAuthListener  {
            override fun onStart(share_media: SHARE_MEDIA) {

            }

            override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>) {
                // Only the keys are logged so that tokens do not end up in the log
                Logger.debug(share_media.name + "：\n" + userInfo.keys.toString() + "\n" + map.keys)

                val body = ThirdLoginBody();

                // Sets the server type codes as SINA 1, WEIXIN 2 and QQ 3. The three branches
                // differ only in refresh token and area.
                when(media) {
                    SHARE_MEDIA.QQ -> {
                        body.setType(3)
                        body.setThirdId(map["uid"])
                        body.setAccessToken(map["accessToken"])
                        // QQ's branch sends no refresh token, unlike WEIXIN and SINA.
                        body.setRefreshToken(null)
                        body.setExpireTime(getLong(map["expiration"]))
                        body.setNickname(map["name"])
                        body.setIcon(map["iconurl"])
                        body.setSex(getSex(map["gender"]))
                        // Province and city are joined with no separator, so "A" and "B" become
                        // "AB".
                        body.setArea(map["province"] + map["city"])
                        body.setSummary(null)
                    }

                    SHARE_MEDIA.WEIXIN -> {
                        body.setType(2)
                        body.setThirdId(map["uid"])
                        body.setAccessToken(map["accessToken"])
                        body.setRefreshToken(map["refreshToken"])
                        body.setExpireTime(getLong(map["expiration"]))
                        body.setNickname(map["name"])
                        body.setIcon(map["iconurl"])
                        body.setSex(getSex(map["gender"]))
                        body.setArea(map["province"] + map["city"])
                        body.setSummary(null)
                    }

                    SHARE_MEDIA.SINA -> {
                        body.setType(1)
                        body.setThirdId(map["uid"])
                        body.setAccessToken(map["accessToken"])
                        body.setRefreshToken(map["refreshToken"])
                        body.setExpireTime(getLong(map["expiration"]))
                        body.setNickname(map["name"])
                        body.setIcon(map["iconurl"])
                        body.setSex(getSex(map["gender"]))
                        // SINA sends no area.
                        body.setArea(null)
                        body.setSummary(null)
                    }
                    else -> {}
                }
                submitThirdLogin(body)
            }

            override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
                ToastUtils.showFormattedToast(context, "授权失败")

                //统计
                val data = HashMap<String, String>()
                data["loginResult"] = "false"
                data["loginType"] = "" + ThirdLoginBody.convertThirdLoginType(share_media)
                Statistics.trackEvent("login_result", data)

                dismissLoading();
            }

            override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
                dismissLoading();
            }

            // Only an exact "男" gives "1", and any other value, including null, gives "2".
            private fun getSex(gender: String?): String? {
                return if ("男" == gender) "1" else "2"
            }

            // Null or empty expiration gives 0. Otherwise the text is parsed as a decimal Long, so
            // "7776000" gives 7776000.
            private fun getLong(expiration: String?): Long {
                return if (expiration == null || expiration.isEmpty()) 0 else java.lang.Long.parseLong(expiration)
            }
        });
    }

    /**
     * The task name must match the string checked in onResult, or a success is never handled.
     */
    fun submitThirdLogin(requestBody: ThirdLoginBody) {
        subscribeTask(apiService.loginByThird(requestBody), "START_THIRD_LOGIN_TASK");
    }


    /**
     * Hides loading for every finished task before branching. A failed result of any task shows
     * the server message.
     */
    override fun onResult(taskName: String, result: HttpResult<*>) {

        dismissLoading()

        if(result.isOk) {
            if ("START_THIRD_LOGIN_TASK" == taskName) {
                // The session is updated before "userLogin" is posted, so listeners see the new
                // user. data is cast without a check.
                UserSession.instance.setUserWrap(result.data as UserWrapBean)
                EventBus.getInstance().post("userLogin")
                view.onLoginSuccess();

                //统计
                val data = HashMap<String, String>()
                data["loginResult"] = "true"
                // Uses the platform stored by startOauth, since the HTTP result does not carry it.
                data["loginType"] = ""+ ThirdLoginBody.convertThirdLoginType(loginMedia)
                Statistics.trackEvent("login_result", data)
            }
        } else {
            ToastUtils.showFormattedToast(context, result.message);
        }
    }

    /**
     * The base handling runs first, then the loading state is hidden.
     */
    override fun onError(taskName: String, throwable: Throwable) {
        super.onError(taskName, throwable)
        dismissLoading()
    }

    private fun dismissLoading() {
        view.hideLoading()
    }
}
