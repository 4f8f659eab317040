/*
 * Rejects clicks that come too soon after the last accepted one, using a single static timestamp
 * shared by all callers.
 */
package com.lorleria.mvpowerui.view.videoselect.lib.tools;

public class DoubleUtils {

    // 两次点击按钮之间的点击间隔不能少于2500毫秒
    private static final long TIME = 2500;

    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long curTime = System.currentTimeMillis();
        long disTime = curTime - lastClickTime;
        if (disTime < TIME) {
            return true;
        }
        // Only accepted clicks move the timestamp, so rejected taps do not extend the 2500 ms
        // wait.
        lastClickTime = curTime;
        return false;
    }
}
