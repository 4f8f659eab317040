// Stand-in for the player core's log helper (playcorelib.log.PlayerLog): writes to android.util.Log while debug is set.
package video.yixia.tv.playcorelib.log;

import android.util.Log;

public final class PlayerLog {

    private static boolean debug;

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static boolean isDebugEnabled() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String sub, String msg) {
        Log.i(tag, sub + ": " + msg);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, msg);
    }
}
