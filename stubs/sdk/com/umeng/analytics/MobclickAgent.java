// Stand-in for the Umeng analytics SDK: keeps the events the app reports in memory instead of sending them.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    /** One reported event: its id and parameters. */
    public static class Event {
        public final String id;
        public final Map<String, String> params;

        Event(String id, Map<String, String> params) {
            this.id = id;
            this.params = params;
        }
    }

    private static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());
    private static PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    private static boolean catchUncaughtExceptions = true;

    /** Whether the SDK would record crashes (kept; no crash is reported anywhere). */
    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    private static String resumedPage;

    /** Page statistics: remembers the page in front. */
    public static void onResume(Context context) {
        resumedPage = context == null ? null : context.getClass().getName();
    }

    public static void onPause(Context context) {
        resumedPage = null;
    }

    /** Old SDK: fetches the online parameters; there is no Umeng server, so none are kept. */
    public static void updateOnlineConfig(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        if (eventId == null) {
            return;
        }
        events.add(new Event(eventId, params == null ? new HashMap<String, String>() : new HashMap<>(params)));
    }

    public static List<Event> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME
    }

    /** The app key and channel that analytics starts with. */
    public static class UMAnalyticsConfig {
        public final String appKey;
        public final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }

    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;
    private static UMAnalyticsConfig analyticsConfig;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        analyticsConfig = config;
    }
}
