/*
 * Requests of the person page: a user's profile and one page of the videos that user published,
 * both through the shared API service.
 */
package com.yixia.xiaokaxiu.ui.person

import com.yixia.xiaokaxiu.app.ApiManager
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.mvp.bean.UserBean
import io.reactivex.Observable

object UserApi {

    fun obtainUserInfo(userId: String): Observable<HttpResult<UserBean>> =
            ApiManager.instance.service.obtainUserInfo(userId)

    fun obtainUserVideoList(userId: String, params: LinkedHashMap<String, String>): Observable<HttpResult<String>> =
            ApiManager.instance.service.obtainUserVideoList(userId, params)
}
