package unnamed;

import android.util.Log;

/** Logs a caught exception under the place where it was caught. */
public class ErrorLogger {

    public static void log(String where, Exception e) {
        Log.w(where, String.valueOf(e.getMessage()), e);
    }

    public static void log(String tag, String where, Exception e) {
        Log.w(tag, where + ": " + e.getMessage(), e);
    }
}
