/*
 * Handles taps on push notifications. The stock open, URL and launch callbacks only add a debug
 * log of the custom payload when Logger is enabled. A custom action with a non-blank payload wraps
 * the payload in a PushBean and passes it to the main screen through a Bundle. It also records an
 * app entry with the payload's pushFrom and tracks a push_click event. openPushTarget takes such a
 * bean, reads its content and navigates by its jumpType. It returns whether the type was
 * recognised.
 */
package com.yixia.xiaokaxiu.push

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.umeng.message.UmengNotificationClickHandler
import com.umeng.message.entity.UMessage
import com.yixia.xiaokaxiu.activity.MainActivity
import com.yixia.xiaokaxiu.bean.PushBean
import com.yixia.xiaokaxiu.statistic.AppLifeStatistics
import com.yixia.xiaokaxiu.statistic.ServerTimeSync
import com.yixia.xiaokaxiu.statistic.Statistics
import com.yixia.xiaokaxiu.util.Logger
import com.yixia.xiaokaxiu.util.Navigator

object PushClickHandler : UmengNotificationClickHandler() {
    override fun openActivity(context: Context, msg: UMessage) {
        super.openActivity(context, msg)
        if (Logger.isEnabled()) {
            Log.e("push", "openActivity: " + msg.custom)
        }
    }

    override fun openUrl(context: Context, msg: UMessage) {
        super.openUrl(context, msg)
        if (Logger.isEnabled()) {
            Log.e("push", "openUrl: " + msg.custom)
        }
    }

    override fun launchApp(context: Context?, msg: UMessage) {
        super.launchApp(context, msg)
        if (Logger.isEnabled()) {
            Log.e("push", "launchApp: " + msg.custom)
        }
    }

    override fun dealWithCustomAction(context: Context, msg: UMessage) {
        if (Logger.isEnabled()) {
            Log.e("push", "dealWithCustomAction: " + msg.custom)
        }
        val custom = msg.custom
        // Null, empty or whitespace-only payloads are ignored, with no navigation and no event.
        if (custom.isNullOrBlank()) {
            return
        }
        val pushBean = PushBean(custom)
        val extras = Bundle()
        extras.putParcelable("_PushBean", pushBean)
        val jsonObject = JSONObject.parseObject(custom)
        val pushFrom = jsonObject.getString("pushFrom")

        val map = mapOf("pushFrom" to pushFrom)
        // The app entry is recorded before the main screen starts. It passes 4 as given, with the
        // payload's pushFrom as the only extra value.
        AppLifeStatistics.getInstance().enterApp(4, map)
        Navigator.startMainWithExtras(context, extras)
        val values = LinkedHashMap<String, String>()
        values.put("msgId", msg.msg_id)
        values.put("itemId", jsonObject.getString("itemId"))
        values.put("time", ServerTimeSync.getServerTimeSeconds().toString())
        values.put("pushChannel", "1")
        values.put("pushFrom", pushFrom)
        values.put("contentType", jsonObject.getString("contentType"))

        Statistics.trackEvent("push_click", values)
    }


    @JvmStatic
    fun openPushTarget(context: Context, pushBean: PushBean?): Boolean {
        var ret = false
        // A null bean, or one whose isValid is false, makes the method return false at once.
        if (pushBean != null && pushBean.isValid) {
            var jsonObject: JSONObject? = null
            try {
                jsonObject = JSONObject.parseObject(pushBean.pushContentJsonStr)
            } catch (e: Exception) {
            }

            if (jsonObject == null) {
                return false
            }
            // Integer division keeps only the thousands part: a jumpType of 30001 gives 30 and
            // 11002 gives 11, so all sub-types within one thousand share a branch.
            val jumptype = jsonObject.getIntValue("jumpType") / 1000
            // 10首页
            // 30视频详情
            when (jumptype) {
                30 -> {
                    val videoId = jsonObject.getString("itemId")
                    if (videoId != null) {
                        Navigator.startVideoDetail(context, 300, videoId, 0)
                    }
                    // Counts as handled even when itemId is missing and no screen opens.
                    ret = true
                }
                11 -> {
                    val url = jsonObject.getString("link")
                    if (url != null) {
                        Navigator.startWebView(context, url)
                    }
                    ret = true
                }
                10 -> {
                    // Inside MainActivity nothing is started, but the type still counts as
                    // handled.
                    if (context !is MainActivity) {
                        Navigator.startMain(context)
                    }
                    ret = true
                }
                else -> {
                }
            }
        }
        // Unrecognised types fall through with ret still false.
        return ret
    }
}
