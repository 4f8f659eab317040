/*
 * Sends a custom event, optionally with a map of string parameters, first to the Umeng SDK through
 * AnalyticsSender and then to Statistics.recordEvent. When Statistics.isDisabled() returns true,
 * the method returns at once and neither destination receives the event.
 */
package com.yixia.log.analytics;

import android.content.Context;

import com.yixia.log.Statistics;

import java.util.Map;

public final class EventReporter {
    /**
     * 发送事件到友盟并交由 Statistics 记录
     *
     * @param context     上下文
     * @param eventString 自定义事件
     */
    public static void reportEvent(Context context, String eventString) {
        if (Statistics.isDisabled()) {
            return;
        }
        AnalyticsSender.sendEvent(context, eventString);
        Statistics.recordEvent(eventString);
    }

    /**
     * 发送事件到友盟并交由 Statistics 记录
     *
     * @param context     上下文
     * @param eventString 自定义事件
     */
    public static void reportEvent(Context context, String eventString, Map<String, String> map) {
        if (Statistics.isDisabled()) {
            return;
        }
        AnalyticsSender.sendEvent(context, eventString, map);
        Statistics.recordEvent(eventString, map);
    }
}
