package unnamed;

import android.util.Log;

/** The push framework's error log. */
public class pk {
    public static void a(String message) {
        Log.e("SimplePush", String.valueOf(message));
    }
}
