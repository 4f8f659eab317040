/*
 * Every method opens the private "preference_utils" file through prefs, so each call needs a
 * Context; reads return the given default when the key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Numbers and switches in the "preference_utils" shared preferences. */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("preference_utils", Context.MODE_PRIVATE);
    }

    public static int get(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply commits asynchronously, so the value reads back at once but may not yet be on
        // disk.
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
