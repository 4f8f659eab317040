// Stand-in for the player core's log helper (playcorelib.util.PlayerLog): writes to android.util.Log while enabled.
package video.yixia.tv.playcorelib.util;

import android.util.Log;

public final class PlayerLog {

    private static boolean enabled;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String sub, String msg) {
        Log.d(tag, sub + ": " + msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
