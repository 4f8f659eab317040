/*
 * Tracks one app session at a time and reports its start and exit through Statistics.onEvent.
 * enterApp opens a session only when enterTime is zero, and onExitApp reports the elapsed time and
 * then clears enterTime, so enter and exit calls must alternate; a repeated call is logged and
 * dropped. reset sets exitType to 1, which makes onForeground skip its exit report until the next
 * enterApp clears it. The class also counts teen-mode use in preferences and shows the total-time
 * limit through TeenModeController once the count reaches 40.
 */
package com.yixia.xiaokaxiu.statistic;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.yixia.log.Statistics;
import com.yixia.xiaokaxiu.app.ApiManager;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.ui.youth.TeenModeController;

import java.util.HashMap;
import java.util.Map;

import video.yixia.tv.lab.log.Logger;

/**
 * app生命周期统计
 */
public class AppLifeStatistics {
    private long startTime;//启动时间
    /**
     * A nonzero enterTime marks an open session; enterApp, onExitApp and reset all test or clear
     * it.
     */
    private long enterTime;//进入app时间，退出后置0
    //启动类型
    private int startType = 1;
    //退出类型
    private int exitType;

    private AppLifeStatistics() {

    }

    private static class InstanceHolder {
        private static AppLifeStatistics instance = new AppLifeStatistics();
    }

    public static AppLifeStatistics getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (AppLifeStatistics.class) {

                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new AppLifeStatistics();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * app启动
     *
     * @param type 启动类型 {@link #startType}
     */
    private void onEnterApp(int type, Map<String, String> map) {
        // A null map becomes an empty one. Caller entries are added after startType, so a
        // "startType" key in the map overrides the computed value. exitType is set back to 0 so a
        // later onForeground reports an exit again.
        if (Logger.isEnabled()) Logger.debugLong("StatisticsForAppLife", "onEnterApp type = " + type);

        if (map == null) {
            map = new HashMap<>();
        }

        startType = type;
        startTime = System.currentTimeMillis();
        enterTime = startTime;
        exitType = 0;

        Map<String, String> argsMap  = new ArrayMap<>();
        argsMap.put("startType", String.valueOf(startType));
        argsMap.putAll(map);
        Statistics.onEvent(1, "app_start", argsMap);
    }

    /**
     * app退出
     */
    public void onExitApp(int exitType) {
        // A zero enterTime means the app was never entered, has already exited or was reset, so
        // the call is ignored.
        if (enterTime == 0) {
            if (Logger.isEnabled()) Logger.warnTrace("StatisticsForAppLife", "already exit app");
            return;
        }
        // exitType is stored before the 24-hour check, so it is updated even when no report is
        // sent.
        this.exitType = exitType;
        long timeGap = System.currentTimeMillis() - enterTime;
        // A gap over 86,400,000 ms (24 hours) clears enterTime and returns before reporting, so
        // the session is closed without a report.
        if (timeGap > 86400000L) {
            enterTime = 0;
            return;
        }
        if (Logger.isEnabled()) Logger.debugLong("StatisticsForAppLife", "timeGap = " + timeGap + "; type = " + exitType);
        Map<String, String> map  = new ArrayMap<>();
        map.put("exitType", String.valueOf(exitType));
        map.put("useTime", String.valueOf(timeGap));
        Statistics.onEvent(1, "app_exit", map);

        // Closing the session here is what lets the next enterApp be accepted.
        enterTime = 0;
    }

    public void exitApp(int exitType) {
        onExitApp(exitType);
    }

    public void enterAppDefault(int fromBg) {
        enterApp(fromBg, null);
    }

    public  void enterApp(int fromBg, Map<String, String> map) {
        if (enterTime != 0) {
            if (Logger.isEnabled()) Logger.warnTrace("StatisticsForAppLife", "already enter app");
            return;
        }
        onEnterApp(fromBg, map);
    }

    /**
     * Sends an exit of type 2 unless the last stored exitType is 1, which comes from reset or from
     * an exit reported with type 1.
     */
    public void onForeground() {
        if (exitType == 1) {
            return;
        }
        exitApp(2);
    }

    public void reset() {
        // After this, enterTime is 0, so exits are ignored until the next enterApp. startTime is
        // also 0, which stops checkYouthLimit from counting.
        exitType = 1;
        startTime = 0;
        enterTime = 0;
        startType = 1;
    }

    /**
     * 青少年模式：使用限制时长累加
     */
    public void checkYouthLimit(Context context) {
        // Counts only after a session has started and while ApiManager reports isLoading. Each
        // qualifying call adds exactly one to the stored teen-mode use time.
        if (startTime == 0 || !ApiManager.Companion.getInstance().isLoading()) return;
        int useTime = AppPreferences.getTeenModeUseTime();
        useTime++;
        AppPreferences.setTeenModeUseTime(useTime);
        // Example: a stored 39 becomes 40 and reaches the limit, so the time receiver is
        // unregistered and the limit screen is shown.
        if (isYouthLimitReached()) {
            TeenModeController.unregisterTimeReceiver();
            TeenModeController.showTotalTimeLimit(context);
        }
    }

    /**
     * 判断青少年模式使用时长是否到达
     */
    public boolean isYouthLimitReached() {
        int useTime = AppPreferences.getTeenModeUseTime();
        // Any stored count of 40 or more counts as reached, so the check stays true until the
        // preference is lowered elsewhere.
        return useTime >= 40;
    }
}
