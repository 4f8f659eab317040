/*
 * Static wrappers over android.util.Log whose many aliases all end in a verbose, debug, info or
 * error call; the one-argument forms fall back to the fixed app tag.
 */
package unnamed;

import android.util.Log;

/** Log helper of the old screens; the tag defaults to the app's. */
public class Logger {
    private static final String TAG = "xiaokaxiu";

    /**
     * log writes at debug level, like debug, d, print and logWithTag, and String.valueOf lets a
     * null message log as the text null.
     */
    public static void log(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void log(String msg) { log(TAG, msg); }
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debug(String msg) { debug(TAG, msg); }
    public static void d(String tag, String msg) { debug(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void info(String msg) { info(TAG, msg); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void error(String msg) { error(TAG, msg); }
    public static void e(String tag, String msg) { error(tag, msg); }
    /**
     * trace is the only call that logs at verbose level.
     */
    public static void trace(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void print(String msg) { debug(TAG, msg); }
    public static void print(String tag, String msg) { debug(tag, msg); }
    public static void logWithTag(String tag, String msg) { debug(tag, msg); }
}
