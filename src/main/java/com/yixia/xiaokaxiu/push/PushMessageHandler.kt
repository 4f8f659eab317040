/*
 * Adds statistics tracking around the stock push-message handling. When a notification is built, a
 * push_arrive event is tracked before the stock build runs. It carries the message id, itemId,
 * pushFrom and contentType from the custom payload, a time value, a fixed pushChannel and the
 * isSystemOpen result. When a notification message is dealt with, the stock handling runs first. A
 * push_show event with the same fields minus sysOpen is then tracked, but only while
 * ApkInstaller.isSystemOpen() is true.
 */
package com.yixia.xiaokaxiu.push

import android.app.Notification
import android.content.Context
import com.alibaba.fastjson.JSONObject
import com.zalvovel.util.ApkInstaller
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import com.yixia.xiaokaxiu.statistic.ServerTimeSync
import com.yixia.xiaokaxiu.statistic.Statistics

object PushMessageHandler : UmengMessageHandler() {
    override fun getNotification(context: Context, msg: UMessage): Notification {
        // Any failure while reading the payload or tracking is printed and swallowed, so the
        // notification from super is still returned.
        try {
            val jsonObject = JSONObject.parseObject(msg.custom)
            val values = LinkedHashMap<String, String>()
            values.put("msgId", msg.msg_id)
            values.put("itemId", jsonObject.getString("itemId"))
            values.put("time", ServerTimeSync.getServerTimeSeconds().toString())
            values.put("pushChannel", "1")
            values.put("pushFrom", jsonObject.getString("pushFrom"))
            values.put("contentType", jsonObject.getString("contentType"))
            values.put("sysOpen", ApkInstaller.isSystemOpen().toString())
            Statistics.trackEvent("push_arrive", values)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return super.getNotification(context, msg)
    }

    override fun dealWithCustomMessage(context: Context?, message: UMessage?) {
        // Passes straight through, with no tracking for custom messages.
        super.dealWithCustomMessage(context, message)
    }

    override fun dealWithNotificationMessage(context: Context?, msg: UMessage) {
        super.dealWithNotificationMessage(context, msg)
        if (ApkInstaller.isSystemOpen()) {
            try {
                val jsonObject = JSONObject.parseObject(msg.custom)
                val values = LinkedHashMap<String, String>()
                values.put("msgId", msg.msg_id)
                values.put("itemId", jsonObject.getString("itemId"))
                values.put("time", ServerTimeSync.getServerTimeSeconds().toString())
                values.put("pushChannel", "1")
                values.put("pushFrom", jsonObject.getString("pushFrom"))
                values.put("contentType", jsonObject.getString("contentType"))
                Statistics.trackEvent("push_show", values)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
