/*
 * Gates Android warning and error logging behind a static flag that starts true. configure
 * replaces both the stored tag and the flag; setEnabled passes the current tag, so only the flag
 * changes. warn and error log under the tag given in each call.
 */
package com.yixia.log.util;

import android.util.Log;

public class Logger {

    private static String tag = "BbLogger";

    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        configure(tag, enabled);
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void configure(String tag, boolean enabled) {
        Logger.tag = tag;
        Logger.enabled = enabled;
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
