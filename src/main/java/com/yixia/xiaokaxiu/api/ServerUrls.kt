/*
 * Builds the app's server addresses on every read, picking test or production hosts from
 * AppPreferences.isTestEvn, so a change to that flag applies on the next access; the two invite
 * links also append the current invite code from UserPreferences.
 */
package com.yixia.xiaokaxiu.api

import com.yixia.xiaokaxiu.preference.AppPreferences
import com.yixia.xiaokaxiu.preference.UserPreferences

object ServerUrls {

    /** Setting: the system property app.server.url points the API, H5 and tracking hosts at another server. */
    private val serverOverride: String?
        get() = System.getProperty("app.server.url")

    // 是否是测试环境
    @JvmStatic
    val apiBaseUrl: String
        get() = serverOverride ?: if (AppPreferences.isTestEvn) {
            "http://testappapi.videoapp.example"
        } else {
            "https://appapi.videoapp.example"
        }

    @JvmStatic
    val mobileBaseUrl: String
        get() = serverOverride ?: if (AppPreferences.isTestEvn) {
            "http://testmobile.videoapp.example"
        } else {
            "https://mobile.videoapp.example"
        }

    /**
     * Built from apiBaseUrl on each read, so it follows the same environment switch.
     */
    @JvmStatic
    val uploadUrl: String
        get() = apiBaseUrl + "/api/v1/video/upload"

    @JvmStatic
    val trackingBaseUrl: String
        get() = serverOverride ?: if (AppPreferences.isTestEvn) {
            "http://testtracking.videoapp.example"
        } else {
            "https://tracking.videoapp.example"
        }

    @JvmStatic
    val friendInviteUrl: String
        get() = "$mobileBaseUrl/friendinvite?code=${UserPreferences.getInviteCode()}"

    @JvmStatic
    val inviteUrl: String
        get() = "$mobileBaseUrl/invite?id=${UserPreferences.getInviteCode()}"
}
