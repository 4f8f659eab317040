/*
 * A single shared instance sends each read and write to the SX shared cache manager, which it
 * looks up again on every call.
 */
package unnamed;

import com.yixia.libs.android.cache.BaseDataCacheManager;

/** Key-value preferences of the old app, kept by the SX cache (memory plus shared preferences). */
public class AppPreferences {
    private static final AppPreferences INSTANCE = new AppPreferences();

    public static AppPreferences getInstance() {
        return INSTANCE;
    }

    private BaseDataCacheManager cache() {
        return BaseDataCacheManager.getSharedInstance();
    }

    public String getString(String key) {
        return cache().getCachedString(key);
    }

    public String getString(String key, String defaultValue) {
        return cache().getCachedString(key, defaultValue);
    }

    public void putString(String key, String value) {
        cache().addString(key, value);
    }

    /**
     * The store is chosen by the value's runtime type. A String goes to addString; anything else
     * goes to addObject, including null, because null is not an instance of String.
     */
    public void put(String key, Object value) {
        if (value instanceof String) {
            cache().addString(key, (String) value);
        } else {
            cache().addObject(key, value);
        }
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return cache().getCachedObject(key, clazz);
    }

    public <T> T get(String key, Class<T> clazz) {
        return getObject(key, clazz);
    }
}
