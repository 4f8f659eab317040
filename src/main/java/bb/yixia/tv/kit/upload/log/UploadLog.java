/*
 * Log switch and output for the upload tasks, turned on and off with the app's log preference.
 */
package bb.yixia.tv.kit.upload.log;

import android.util.Log;

public class UploadLog {

    private static volatile boolean debug;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
