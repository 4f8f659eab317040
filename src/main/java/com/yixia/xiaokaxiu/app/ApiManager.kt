/*
 * Holds one shared ApiManager that lazily builds the main and logger HTTP service clients and
 * keeps shared battle and search state. Its two calls exchange a refresh token for a new token and
 * copy the server's clock into ServerTimeSync.
 */
package com.yixia.xiaokaxiu.app

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.zalvovel.base.App
import com.umeng.message.PushAgent
import com.yixia.xiaokaxiu.http.APILogger
import com.yixia.xiaokaxiu.http.APIService
import com.yixia.xiaokaxiu.http.HttpResult
import com.yixia.xiaokaxiu.http.RestFulClient
import com.yixia.xiaokaxiu.mvp.bean.BattleBean
import com.yixia.xiaokaxiu.statistic.ServerTimeSync
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.IOException

class ApiManager private constructor() {
    var isSearch: Boolean = false

    /** Teen mode: set from the global config, read by the screens that it limits. */
    private var loading: Boolean = false
    /**
     * Built on first access; it passes true to provideHttpService, while logger passes false.
     */
    val service by lazy {
        RestFulClient().provideHttpService(true, APIService::class.java)
    }

    val logger by lazy {
        RestFulClient().provideHttpService(false, APILogger::class.java)
    }

    /**
     * The holder object yields a single instance, created during class initialisation.
     */
    private object InstanceHolder {
        val instance = ApiManager()
    }

    var battle: BattleBean? = null

    companion object {
        @JvmField
        val instance = InstanceHolder.instance

        @JvmStatic
        fun getInstance(): ApiManager = instance
    }

    fun hasBattle(): Boolean {
        return battle != null
    }

    fun isLoading(): Boolean = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    @Throws(IOException::class)
    fun fetchToken(refreshToken: String): HttpResult<String>? {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        // The request body carries only the refreshToken field, sent as UTF-8 JSON.
        val params = JSONObject()
        params["refreshToken"] = refreshToken
        val requestBody = RequestBody.create(mediaType, params.toJSONString())
        val call = service.getToken(requestBody)
        return call.execute().body()
    }

    @Throws(IOException::class)
    fun syncServerTime() {
        val paraMap = mapOf("deviceToken" to PushAgent.getInstance(App.getAppContext()).registrationId)
        val call = service.obtainGlobalConfigSync(paraMap)
        val result = call.execute().body()
        if (result == null || !result.isOk) {
            throw IllegalArgumentException("maybe device time error")
        }
        val time = JSON.parseObject(result.data).getLongValue("timestamp")
        // Timestamps at or below 1000000000 are rejected. For example, 0 or a negative value
        // throws instead of reaching ServerTimeSync.
        if (time > 1000000000L) {
            ServerTimeSync.updateServerTime(time)
        } else {
            throw IllegalArgumentException("maybe device time error, fail to get server timestamp")
        }
    }
}
