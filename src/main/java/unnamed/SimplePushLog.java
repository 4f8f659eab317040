package unnamed;

import android.util.Log;

/** The push framework's error log. */
public class SimplePushLog {
    public static void error(String message) {
        Log.e("SimplePush", String.valueOf(message));
    }
}
