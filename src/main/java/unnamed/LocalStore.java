/*
 * Wraps one shared preferences file of long values behind a single instance whose preferences are
 * set by init.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Numbers kept in the "local_store" shared preferences; init must run first. */
public class LocalStore {
    private static final LocalStore INSTANCE = new LocalStore();
    private SharedPreferences preferences;

    public static void init(Context context) {
        // The application context is used so no activity is held; calling init again points at the
        // same file.
        INSTANCE.preferences = context.getApplicationContext().getSharedPreferences("local_store", Context.MODE_PRIVATE);
    }

    public static LocalStore getInstance() {
        return INSTANCE;
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background, while the new value is readable at once.
        preferences.edit().putLong(key, value).apply();
    }
}
