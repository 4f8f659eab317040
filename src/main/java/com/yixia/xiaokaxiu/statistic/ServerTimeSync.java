/*
 * Keeps the offset between the local clock and server time, so other code can read server-adjusted
 * seconds. updateServerTime derives the offset from a server timestamp and persists it once per
 * sync cycle. loadTimeSync restores the stored values, and getServerTimeSeconds subtracts the
 * seconds offset from local time.
 */
package com.yixia.xiaokaxiu.statistic;

import com.zalvovel.base.App;
import com.zalvovel.util.PrefsUtil;

public class ServerTimeSync {
    /**
     * 服务器时间同步 spKeyTimeSyncGap
     */
    private static volatile long serverTimeGapSeconds = 0;
    /**
     * 服务器时间同步 spKeyTimeMilliSecondSyncGap
     */
    private static volatile long serverTimeGapMillis = 0;
    /**
     * 服务器时间同步 spKeyTimeSyncServerTime
     */
    private static volatile long serverTime = 0;

    /**
     * Set by the first accepted update and cleared by resetSynced. While it is true, later updates
     * change memory only.
     */
    private static volatile boolean synced = false;

    /**
     * 服务器时间同步，加载服务器标准时间
     */
    public static void loadTimeSync() {
        // Before any stored sync, server time defaults to the current local seconds and both gaps
        // default to 0, so getServerTimeSeconds returns plain local time.
        serverTime = PrefsUtil.getLong(App.getAppContext(), "spKeyTimeSyncServerTime", System.currentTimeMillis() / 1000L);
        serverTimeGapSeconds = PrefsUtil.getLong(App.getAppContext(), "spKeyTimeSyncGap", 0L);
        serverTimeGapMillis = PrefsUtil.getLong(App.getAppContext(), "spKeyTimeMilliSecondSyncGap", 0L);
    }

    /**
     * 服务器时间同步，保存服务器标准时间
     */
    private static void saveTimeSync() {
        PrefsUtil.putLong(App.getAppContext(), "spKeyTimeSyncGap", serverTimeGapSeconds);
        PrefsUtil.putLong(App.getAppContext(), "spKeyTimeSyncServerTime", serverTime);
        PrefsUtil.putLong(App.getAppContext(), "spKeyTimeMilliSecondSyncGap", serverTimeGapMillis);
    }

    /**
     * 更新服务器时间
     *
     * @param newServerTime 秒时间戳
     */
    public static void updateServerTime(long newServerTime) {
        //这个时间戳为2001-09-09的时间戳，有效的时间必须大于这个时间戳
        if (newServerTime < 1_000_000_000L) {
            return;
        }
        serverTime = newServerTime;
        // For example, a local 1,700,000,100 s against a server 1,700,000,000 gives a gap of 100,
        // and getServerTimeSeconds then returns local time minus 100. The millisecond gap is
        // computed the same way, scaled by 1000.
        serverTimeGapSeconds = System.currentTimeMillis() / 1000 - newServerTime;
        serverTimeGapMillis = System.currentTimeMillis() - newServerTime * 1000;

        if (!synced) {
            synced = true;
            saveTimeSync();
        }
    }

    public static void resetSynced() {
        synced = false;
    }

    /**
     * 获取服务器时间
     *
     * @return 秒时间戳
     */
    public static long getServerTimeSeconds() {
        return System.currentTimeMillis() / 1000 - serverTimeGapSeconds;
    }
}
