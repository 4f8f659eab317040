/*
 * Static helpers that read the device maker, the platform API level and the screen's display
 * metrics; none of them keeps state, so they can be called in any order.
 */
package com.yixia.weibo.sdk.util;

import android.content.Context;
import android.os.Build;

/** Device facts for the recorder: maker, API level, screen size. */
public class DeviceUtils {

    public static boolean isZte() {
        // Lowercasing first lets any letter case of the maker string match, and a null maker gives
        // false.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("zte");
    }

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dipToPX(Context context, float dip) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
        // plus 0.5 gives 5.0, cast to 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
