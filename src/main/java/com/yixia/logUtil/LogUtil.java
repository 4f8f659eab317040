package com.yixia.logUtil;

import android.util.Log;

/** The first generation's log helper, under one tag. */
public class LogUtil {
    private static final String TAG = "xiaokaxiu";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
