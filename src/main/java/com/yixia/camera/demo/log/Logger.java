package com.yixia.camera.demo.log;

import android.util.Log;

/** Debug log of the old screens. */
public class Logger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
