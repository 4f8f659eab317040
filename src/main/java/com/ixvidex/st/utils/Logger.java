package com.ixvidex.st.utils;

import android.util.Log;

/** Log of the stats service: silent until init switches it on with the debug flag. */
public class Logger {
    private static final String TAG = "STReport";
    private static boolean enabled;

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
