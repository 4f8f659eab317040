/*
 * Returns true when a call comes within 300 ms of the previous call from any caller. Every call,
 * rapid or not, resets the timestamp.
 */
package com.yixia.xiaokaxiu.util;

public class RapidClickFilter {
    private static long sLastTime;

    public static synchronized boolean isRapidRepeat() {
        long time = System.currentTimeMillis();
        boolean isRapid = time - sLastTime <= 300;
        sLastTime = time;
        return isRapid;
    }
}
