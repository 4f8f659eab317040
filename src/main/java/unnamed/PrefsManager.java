/*
 * Wraps one private SharedPreferences file that is opened on the application context by the first
 * init call; later init calls keep that instance. Callers must run init first, because getInstance
 * returns null until then.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The framework's key-value store on one SharedPreferences file; init before getInstance. */
public class PrefsManager {
    private static PrefsManager instance;
    private final SharedPreferences prefs;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences("yzb_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context is taken so that the singleton does not hold on to the
            // Activity or Service passed in.
            instance = new PrefsManager(context.getApplicationContext());
        }
    }

    public static PrefsManager getInstance() {
        return instance;
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply makes the new value readable from prefs at once but writes it to disk in the
        // background.
        prefs.edit().putString(key, value).apply();
    }
}
