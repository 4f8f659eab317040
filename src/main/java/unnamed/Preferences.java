/*
 * Forwards string and object reads and writes to the AppPreferences singleton. remove bypasses
 * AppPreferences and deletes the key directly in the shared BaseDataCacheManager instance. The
 * class holds no state of its own beyond its eagerly created singleton.
 */
package unnamed;

import com.yixia.libs.android.cache.BaseDataCacheManager;

/** Key-value preferences of the old screens; the same store as AppPreferences. */
public class Preferences {
    private static final Preferences INSTANCE = new Preferences();

    public static Preferences getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultValue) {
        return AppPreferences.getInstance().getString(key, defaultValue);
    }

    public void put(String key, String value) {
        AppPreferences.getInstance().putString(key, value);
    }

    public void putObject(String key, Object value) {
        AppPreferences.getInstance().put(key, value);
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return AppPreferences.getInstance().getObject(key, clazz);
    }

    /**
     * Alias of getObject, so both return whatever AppPreferences.getObject gives for the key and
     * class.
     */
    public <T> T get(String key, Class<T> clazz) {
        return getObject(key, clazz);
    }

    public void remove(String key) {
        BaseDataCacheManager.getSharedInstance().removeObject(key);
    }
}
