/*
 * Two storage paths share this class: the instance's string methods go through AppPreferences,
 * while the static boolean methods read and write the "preference_store" file directly with the
 * caller's Context.
 */
package unnamed;

import android.content.Context;

/** Text and switches kept in the "preference_store" shared preferences. */
public class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultValue) {
        return AppPreferences.getInstance().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        AppPreferences.getInstance().putString(key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("preference_store", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, while the next read sees the new value at once.
        context.getSharedPreferences("preference_store", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
