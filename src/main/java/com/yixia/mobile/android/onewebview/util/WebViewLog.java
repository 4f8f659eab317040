/*
 * Logs under one tag, filtered by a settable minimum level that starts at INFO. For example,
 * setLevel(Log.ERROR) silences i() but still prints errors, because ERROR is greater than INFO.
 */
package com.yixia.mobile.android.onewebview.util;

import android.util.Log;

/**
 * webview模块日志, 低于level的不输出
 */
public class WebViewLog {
    private static final String TAG = "OneWebview";
    private static int level = Log.INFO;

    public static void setLevel(int l) {
        level = l;
    }

    public static void i(String msg) {
        if (level <= Log.INFO) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(Throwable e) {
        if (level <= Log.ERROR) {
            // Passes the throwable too, so the stack trace is logged.
            Log.e(TAG, String.valueOf(e), e);
        }
    }
}
