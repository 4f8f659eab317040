// Stand-in for the video editor's device info: the screen size in pixels.
package com.yixia.videoedit.utils;

import android.content.Context;

public class YXDeviceInfo {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreentHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
