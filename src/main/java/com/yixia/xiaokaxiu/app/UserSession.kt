/*
 * Keeps the logged-in user's wrapper in memory, loaded from UserPreferences when the singleton is
 * created, and writes every change back to preferences. Getters return an empty string rather than
 * null when nothing is stored.
 */
package com.yixia.xiaokaxiu.app

import com.yixia.xiaokaxiu.mvp.bean.UserBean
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean
import com.yixia.xiaokaxiu.preference.AppPreferences
import com.yixia.xiaokaxiu.preference.UserPreferences

/**
 * 用户信息管理
 */
class UserSession private constructor() {

    private var userWrapper: UserWrapBean? = UserPreferences.getUserData()

    fun getUser(): UserBean? {
        return userWrapper?.user
    }

    fun getUserId(): String {
        return getUser()?.id ?: ""
    }

    fun getAccessToken() = userWrapper?.accessToken ?: ""

    fun getRefreshToken() = userWrapper?.refreshToken ?: ""

    fun isCurrentUser(userId: String): Boolean {
        return getUserId() == userId
    }

    fun isLoggedIn(): Boolean{
        return getUserId().isNotEmpty() && getAccessToken().isNotEmpty()
    }

    fun setAccessToken(accessToken: String) {
        // When no wrapper exists, apply is skipped and userWrapper stays null. setUserWrap then
        // returns early, so the token is dropped rather than stored.
        userWrapper = userWrapper?.apply { this.accessToken = accessToken }
        setUserWrap(userWrapper)
    }

    fun setUser(bean: UserBean?) {
        if (bean == null) return
        userWrapper = userWrapper?.apply { user = bean }
        setUserWrap(userWrapper)
    }

    fun setUserWrap(wrapBean: UserWrapBean?) {
        if (wrapBean == null) return
        userWrapper = wrapBean
        val fudid = wrapBean.fudid
        // The fudid is also saved on its own in AppPreferences, next to the full wrapper in
        // UserPreferences.
        AppPreferences.setFudid(fudid)
        UserPreferences.setUserData(wrapBean)
    }

    fun clear() {
        userWrapper = null
        UserPreferences.clearAll()
    }

    /**
     * Only code -1001 counts as an expired token.
     */
    fun isTokenExpired(code: Int) = code == -1001

    private object InstanceHolder{
        val instance = UserSession()
    }

    /** Java access to the single session, as UserSession.Holder.getInstance(). */
    object Holder {
        @JvmStatic
        fun getInstance(): UserSession = InstanceHolder.instance
    }

    companion object {
        @JvmField
        val instance = InstanceHolder.instance

        @JvmStatic
        fun getInstance(): UserSession = instance
    }
}
