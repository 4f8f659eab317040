/*
 * Treats any click within 500 ms of the last accepted one, anywhere in the app, as fast, using one
 * shared timestamp.
 */
package com.yixia.util;

/**
 * 短时间内重复点击的判断
 *
 */
public class ViewClickUtils {
    private static long lastClickTime;
    //500毫秒内的再次点击视为快速点击
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the window: a click at 400 ms is rejected and does not reset
        // it, so a click at 800 ms is accepted.
        lastClickTime = time;
        return false;
    }
}
