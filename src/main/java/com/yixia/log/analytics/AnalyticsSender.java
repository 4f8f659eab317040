/*
 * Thin static wrappers over MobclickAgent.onEvent, with and without a string parameter map; in
 * this code EventReporter calls them only after its Statistics.isDisabled check passes.
 */
package com.yixia.log.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class AnalyticsSender {

    // 友盟统计事件
    public static void sendEvent(Context context, String eventString) {
        // UM自定义事件
        MobclickAgent.onEvent(context, eventString);
    }

    // 友盟统计事件
    public static void sendEvent(Context context, String eventString, Map<String, String> map) {
        // UM自定义事件
        MobclickAgent.onEvent(context, eventString, map);
    }
}
