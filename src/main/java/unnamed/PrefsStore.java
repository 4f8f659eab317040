/*
 * Eager singleton whose SharedPreferences file is attached by init. Every getter and setter then
 * reads or writes that file, and each put is committed with apply. Any call made before init finds
 * preferences null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Small settings kept in the "prefs_store" shared preferences; init must run first. */
public class PrefsStore {
    private static final PrefsStore INSTANCE = new PrefsStore();
    private SharedPreferences preferences;

    public static PrefsStore getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // There is no guard, so each call reopens the file and replaces the field, and the last
        // init wins.
        INSTANCE.preferences = context.getApplicationContext().getSharedPreferences("prefs_store", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
