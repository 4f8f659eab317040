/*
 * Log switch and output for the upload manager, set from the upload config's verbose flag.
 */
package bb.yixia.tv.kit.upload.util;

import android.util.Log;

public class UploadLog {

    private static volatile boolean enabled;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }
}
