/*
 * Stores every value as its String.valueOf text in the private preferences file "powerui_prefs"
 * and reads it back as a String typed as Object.
 */
package unnamed;

import android.content.Context;

/** Values of the engine screens kept in the app's preferences. */
public class SharedPrefUtils {
    private static final String PREFS = "powerui_prefs";

    public static void put(Context context, String key, Object value) {
        // A null value puts null, which removes the key; apply() writes in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    public static Object get(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
