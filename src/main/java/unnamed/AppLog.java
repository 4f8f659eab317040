/*
 * Wrappers over Android's Log. Debug and info calls use the fixed tag unless a tag is passed, and
 * errors are logged with their stack trace.
 */
package unnamed;

import android.util.Log;

/** Log of the record and publish screens. */
public class AppLog {
    private static final String TAG = "xiaokaxiu";

    /**
     * String.valueOf turns a null message into the text "null", so Log never gets a null message.
     */
    public static void log(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void log(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void debug(String msg) { log(msg); }
    public static void debug(String tag, String msg) { log(tag, msg); }
    public static void d(String msg) { log(msg); }
    public static void logDebug(String msg) { log(msg); }
    public static void i(String msg) { Log.i(TAG, String.valueOf(msg)); }
    public static void info(String msg) { i(msg); }
    public static void logError(Throwable error) { Log.e(TAG, String.valueOf(error.getMessage()), error); }
}
