// Stand-in for the recorder SDK's VCamera (native camera/encoder not rebuilt): keeps the video cache path and debug flag.
package com.yixia.weibo.sdk;

import android.content.Context;

public class VCamera {
    private static String sVideoCachePath = "";
    private static boolean sDebugMode;
    private static Context sContext;

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }

    public static String getVideoCachePath() {
        return sVideoCachePath;
    }

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
