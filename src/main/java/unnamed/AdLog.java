/*
 * Logs ad messages: d with the caller's tag, e with the fixed "AdSdk" tag.
 */
package unnamed;

import android.util.Log;

/** Log of the ad SDK. */
public class AdLog {
    private static final String TAG = "AdSdk";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
