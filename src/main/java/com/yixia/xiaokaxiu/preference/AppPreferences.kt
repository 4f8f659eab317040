/*
 * Reads and writes app-wide flags and values in the default shared preferences of the application
 * context. Every getter reads through appPreferences, which looks the preferences up on each
 * access. Every setter builds an edit and hands it to applyEditor. On newer systems the write is
 * visible in memory at once and reaches disk later. Missing keys fall back to an empty string,
 * false or zero, except the teen-mode first flag, which falls back to true.
 */
package com.yixia.xiaokaxiu.preference

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.preference.PreferenceManager
import com.yixia.xiaokaxiu.GlobalContext
import com.yixia.xiaokaxiu.util.DateUtil

object AppPreferences {
    @JvmStatic
    val fudid: String
        get() = appPreferences.getString("xkx_fudid", "") ?: ""

    @JvmStatic
    fun setFudid(value: String) {
        applyEditor(appPreferences.edit().putString("xkx_fudid", value))
    }

    @JvmStatic
    var abId: String
        get() = appPreferences.getString("xkx_abId", "") ?: ""
        set(value) {
            applyEditor(appPreferences.edit().putString("xkx_abId", value))
        }


    /**
     * 获取debug开启
     */
    @JvmStatic
    val isDevelopOpen: Boolean
        get() = appPreferences.getBoolean("developOpen", false)


    /**
     * 设置debug开启
     */
    @JvmStatic
    fun setDevelopOpen(open: Boolean) {
        applyEditor(appPreferences.edit().putBoolean("developOpen", open))
    }

    @JvmStatic
    var isTestEvn: Boolean
        get() = appPreferences.getBoolean("testEvn", false)
        set(open) {
            applyEditor(appPreferences.edit().putBoolean("testEvn", open))
        }

    /**
     * 打开日志
     */
    @JvmStatic
    fun isOpenLog(): Boolean {
        return appPreferences.getBoolean("openLog", false)
    }

    @JvmStatic
    fun setOpenLog(open: Boolean) {
        applyEditor(appPreferences.edit().putBoolean("openLog", open))
    }

    /**
     * 青少年模式：今天是否首次
     */
    @JvmStatic
    val isTeenModeFirstToday: Boolean
        get() {
            // A stored date other than today's formatted date means no mark has been made today,
            // so this counts as first whatever the stored flag says. For example, a mark made
            // yesterday reads true today.
            if (appPreferences.getString("teenMode_date", "") != DateUtil.formatDate(System.currentTimeMillis())) {
                return true
            }
            // On the same day the stored flag decides, and it defaults to true when its key is
            // missing.
            return appPreferences.getBoolean("teenMode_isFirst", true)
        }

    @JvmStatic
    fun markTeenModeToday(isFirst: Boolean) {
        val today = DateUtil.formatDate(System.currentTimeMillis())
        val editor = appPreferences.edit()
        editor.putString("teenMode_date", today)
        // After this, isTeenModeFirstToday returns isFirst until the formatted date changes.
        editor.putBoolean("teenMode_isFirst", isFirst)
        applyEditor(editor)
    }

    @JvmStatic
    var teenModeUseTime: Int
        get() = AppPreferences.appPreferences.getInt("teenMode_useTime", 0)
        set(useTime) {
            val editor = AppPreferences.appPreferences.edit()
            editor.putInt("teenMode_useTime", useTime)
            applyEditor(editor)
        }

    @JvmStatic
    val appPreferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(GlobalContext.getInstance() as Context)


    @TargetApi(9)
    @JvmStatic
    fun applyEditor(editor: SharedPreferences.Editor) {
        // Below API 9 only the blocking commit exists; from API 9 on, apply writes to disk
        // asynchronously without blocking the caller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            editor.commit()
        } else {
            editor.apply()
        }
    }

    @JvmStatic
    fun isFirstCheck(): Boolean {
        return appPreferences.getBoolean("isFirstCheck", false)
    }

    @JvmStatic
    fun setFirstCheck(isFirst: Boolean) {
        applyEditor(appPreferences.edit().putBoolean("isFirstCheck", isFirst))
    }
}
