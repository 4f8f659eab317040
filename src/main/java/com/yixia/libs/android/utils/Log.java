/*
 * Writes debug, info and error lines under the tag SXFramework; String.valueOf turns a null
 * message into the text "null" before it reaches android.util.Log.
 */
package com.yixia.libs.android.utils;

/** Log of the SX framework, under one tag. */
public class Log {
    private static final String TAG = "SXFramework";

    public static void debug(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }
}
