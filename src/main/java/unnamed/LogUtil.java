/*
 * Static wrappers over android.util.Log at debug, info and error level; the one-argument forms use
 * the fixed app tag.
 */
package unnamed;

import android.util.Log;

/** Log helper of the old screens; the tag defaults to the app's. */
public class LogUtil {
    private static final String TAG = "xiaokaxiu";

    /**
     * String.valueOf lets a null message still log, as the text null.
     */
    public static void log(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void log(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void error(Object msg) { Log.e(TAG, String.valueOf(msg)); }
    public static void logError(Object msg) { error(msg); }
    public static void e(Object msg) { error(msg); }
    /**
     * Logs the exception's message, or null when it has none, together with its stack trace.
     */
    public static void logException(String tag, Exception e) { Log.e(tag, String.valueOf(e.getMessage()), e); }
}
