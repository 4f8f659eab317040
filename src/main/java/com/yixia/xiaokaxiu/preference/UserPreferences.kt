/*
 * Keeps per-user data in a private preferences file named user_preference, separate from the
 * app-wide default preferences. The user bean, message params and contact map are stored as the
 * strings that JSON.toJSONString returns, and they are rebuilt through JSON.parseObject on read. clearAll wipes
 * every key in this file in one edit and leaves the app-wide preferences untouched.
 */
package com.yixia.xiaokaxiu.preference

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.alibaba.fastjson.JSON
import com.yixia.xiaokaxiu.GlobalContext
import com.yixia.xiaokaxiu.mvp.bean.MessageParams
import com.yixia.xiaokaxiu.mvp.bean.UserWrapBean

object UserPreferences {
    @JvmStatic
    fun getInviteCode(): String {
        return userPreferences.getString("_inviceCode", "") ?: ""
    }

    @JvmStatic
    fun setInviteCode(value: String) {
        applyEditor(userPreferences.edit().putString("_inviceCode", value))
    }

    @JvmStatic
    fun setUserData(wrapBean: UserWrapBean) {
        val json = JSON.toJSONString(wrapBean)
        val editor = userPreferences.edit()
        editor.putString("_userData", json)
        applyEditor(editor)
    }

    @JvmStatic
    fun getUserData(): UserWrapBean? {
        val json = userPreferences.getString("_userData", "") ?: ""
        // An empty stored string, including a key that was never written, yields null instead of
        // being passed to JSON.parseObject.
        return if (json.length > 0) JSON.parseObject<UserWrapBean>(json, UserWrapBean::class.java) else null
    }

    @JvmStatic
    fun clearAll() {
        val editor = userPreferences.edit()
        editor.clear()
        applyEditor(editor)
    }

    fun setMessageParams(params: MessageParams?) {
        // A null argument leaves any stored value as it is rather than clearing it.
        if (params == null) {
            return
        }
        val editor = userPreferences.edit()
        editor.putString("_message", JSON.toJSONString(params))
        applyEditor(editor)
    }

    fun getMessageParams(): MessageParams {
        val value = userPreferences.getString("_message", "")
        var params: MessageParams?
        if (value.isNullOrEmpty()) {
            params = MessageParams()
        } else {
            params = JSON.parseObject(value, MessageParams::class.java)

            if (params == null) {
                params = MessageParams()
            }
        }
        return params
    }

    fun setContactList(contactMap: Map<String, String>) {
        val editor = userPreferences.edit()
        editor.putString("_contactList", JSON.toJSONString(contactMap))
        applyEditor(editor)
    }

    fun getContactList(): Map<String, String> {
        val value = userPreferences.getString("_contactList", "")
        var map: MutableMap<String, String>
        if (value.isNullOrEmpty()) {
            // Missing data gives an empty, insertion-ordered map; otherwise whatever JSON.parseObject returns
            // is cast to a mutable map.
            map = LinkedHashMap()
        } else {
            map = JSON.parseObject(value) as MutableMap<String, String>
        }
        return map
    }

    @JvmStatic
    val userPreferences: SharedPreferences
        get() = GlobalContext.getInstance().getSharedPreferences("user_preference", Context.MODE_PRIVATE)


    @TargetApi(9)
    @JvmStatic
    fun applyEditor(editor: SharedPreferences.Editor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            editor.commit()
        } else {
            editor.apply()
        }
    }
}
