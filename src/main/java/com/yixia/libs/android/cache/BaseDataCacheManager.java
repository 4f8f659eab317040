/*
 * Caches values in two families that share one multi-process SharedPreferences file. The memory
 * family keeps in-process maps, persists each value and keeps a persisted index of its keys. The
 * data family only persists the value and updates a separate index. Both families store the value
 * under the same formatted key, so a value written by one family can be read or deleted through
 * the other. Memory operations lock on memoryCachedKeys, data operations lock on the instance, and
 * every disk access is skipped when SXBaseApplication has no instance.
 */
package com.yixia.libs.android.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.yixia.libs.android.SXBaseApplication;
import com.yixia.libs.android.utils.SXStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据缓存基类
 */
public class BaseDataCacheManager {

    /**
     * Created lazily by getSharedInstance and kept for the life of the process.
     */
    private static BaseDataCacheManager baseDataCacheManagerInstance = null;

    private final String SX_CACHE_FILE_NAME = "SXCacheFile";
    private final String SX_KEY_MEMORY_DATA_CACHE_KEYS = "SX_KEY_MEMORY_DATA_CACHE_KEYS";
    private final String SX_KEY_DATA_CACHE_KEYS = "SX_KEY_DATA_CACHE_KEYS";
    /**
     * Format for the persisted value key, used by both families: for example, key "user" is stored
     * as "SX_KDCO_user".
     */
    private final String SX_KEY_DATA_CACHE_OBJECTS = "SX_KDCO_%s";

    /**
     * Maps each memory-cached key to itself and also serves as the lock for every memory-family
     * method. Objects loaded from disk on a read miss go into memoryCachedObjects only, so the two
     * maps can hold different key sets.
     */
    private Map<String, String> memoryCachedKeys;
    private Map<String, Object> memoryCachedObjects;

    /**
     * The class lock allows only one instance to be built, and restore fills the maps before the
     * instance is published. This means the later synchronized(memoryCachedKeys) blocks never lock
     * on null.
     */
    public static BaseDataCacheManager getSharedInstance() {
        synchronized (BaseDataCacheManager.class) {
            if (null == baseDataCacheManagerInstance) {
                baseDataCacheManagerInstance = new BaseDataCacheManager();
                baseDataCacheManagerInstance.restore();
            }
        }
        return baseDataCacheManagerInstance;
    }

    /**
     * Only creates empty maps. Persisted values are not loaded here; they are pulled in one by one
     * on a read miss.
     */
    private void restore() {
        memoryCachedKeys = new HashMap<String, String>();
        memoryCachedObjects = new HashMap<String, Object>();
    }

    /**
     * String数据对象存到本地
     *
     * @param key
     * @param value
     */
    private void setStringToUserDefault(String key, String value) {
        Application app = SXBaseApplication.getSharedInstance();
        // With no application instance the write is dropped silently, and the public add methods
        // still return true.
        if (null != app) {
            SharedPreferences preferences = app.getApplicationContext()
                    .getSharedPreferences(SX_CACHE_FILE_NAME, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * 对象存入到本地
     *
     * @param key
     * @param value
     */
    private void setObjectToUserDefault(String key, Object value) {
        Application app = SXBaseApplication.getSharedInstance();
        Gson gson = new Gson();
        // The value is serialized to JSON before the null check. If the serialized form is null,
        // nothing is written.
        String tValue = (!(gson instanceof Gson) ? gson.toJson(value) : NBSGsonInstrumentation.toJson((Gson) gson, value));
        if (null != app && null != tValue) {
            SharedPreferences preferences = app.getApplicationContext()
                    .getSharedPreferences(SX_CACHE_FILE_NAME, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, tValue);
            editor.commit();
        }
    }

    /**
     * 从本地获取字符串
     *
     * @param key
     */
    private String getStringFromUserDefault(String key) {
        String returnString = null;
        Application app = SXBaseApplication.getSharedInstance();
        if (null != app) {
            SharedPreferences preferences = app.getApplicationContext()
                    .getSharedPreferences(SX_CACHE_FILE_NAME, Context.MODE_MULTI_PROCESS);
            // Returns null both when the key is absent and when there is no application instance.
            returnString = preferences.getString(key, null);
        }
        return returnString;
    }

    private boolean hasCacheData(String key) {
        boolean hasCacheData = false;
        Application app = SXBaseApplication.getSharedInstance();
        if (null != app) {
            SharedPreferences preferences = app.getApplicationContext()
                    .getSharedPreferences(SX_CACHE_FILE_NAME, Context.MODE_MULTI_PROCESS);
            // Tests only that the key exists, whatever type of value is stored under it.
            hasCacheData = preferences.contains(key);
        }
        return hasCacheData;
    }

    /**
     * 获取对象数据
     *
     * @param key
     * @param clazz
     * @param <T>
     * @return
     */
    private <T> T getObjectFromUserDefault(String key, Class<T> clazz) {
        T returnT = null;
        Application app = SXBaseApplication.getSharedInstance();
        if (null != app) {
            SharedPreferences preferences = app.getApplicationContext()
                    .getSharedPreferences(SX_CACHE_FILE_NAME, Context.MODE_MULTI_PROCESS);
            String json = preferences.getString(key, null);
            if (null != json) {
                Gson gson = new Gson();
                // Parses the stored JSON into clazz. A plain String stored by addString that is
                // not valid JSON for clazz makes Gson throw here.
                returnT = (!(gson instanceof Gson) ? gson.fromJson(json, clazz) : NBSGsonInstrumentation.fromJson((Gson) gson, json, clazz));
            }
        }
        return returnT;
    }

    private void deleteFromUserDefault(String key) {
        Application app = SXBaseApplication.getSharedInstance();
        if (null != app) {
            SharedPreferences preferences = app.getApplicationContext()
                    .getSharedPreferences(SX_CACHE_FILE_NAME, Context.MODE_MULTI_PROCESS);
            SharedPreferences.Editor editor = preferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    /**
     * 清空内存缓存，如果重要就从先从内存中Get再Delete
     */
    public void clearMemoryCache() {
        // Clears only the in-process maps. The persisted values and the memory index stay, so a
        // later getCachedStringFromMemory or getCachedObjectFromMemory reloads them from disk.
        synchronized (memoryCachedKeys) {
            memoryCachedKeys.clear();
            memoryCachedObjects.clear();
        }
    }

    /**
     * 添加到内存缓存
     *
     * @param key
     * @param value
     */
    public boolean addStringToMemory(String key, String value) {
        synchronized (memoryCachedKeys) {
            // Order: update both maps, persist the value, then merge the key into the persisted
            // memory index and rewrite it.
            memoryCachedKeys.put(key, key);
            memoryCachedObjects.put(key, value);
            setStringToUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, key), value);
            Map<String, String> _cachedKeys = getObjectFromUserDefault(SX_KEY_MEMORY_DATA_CACHE_KEYS, HashMap.class);
            if (_cachedKeys == null) {
                // With no persisted index yet, the live memoryCachedKeys map itself is extended
                // and saved. It already holds the key put above, and it holds every key added
                // since the last clear.
                _cachedKeys = memoryCachedKeys;
            }
            if (_cachedKeys != null) {
                _cachedKeys.put(key, key);
                setObjectToUserDefault(SX_KEY_MEMORY_DATA_CACHE_KEYS, _cachedKeys);
            }
        }
        return true;
    }

    /**
     * 添加到内存缓存
     *
     * @param key
     * @param object
     */
    public boolean addObjectToMemory(String key, Object object) {
        synchronized (memoryCachedKeys) {
            memoryCachedKeys.put(key, key);
            memoryCachedObjects.put(key, object);
            // Same order as addStringToMemory, but the value is stored as JSON. It can therefore
            // be read back with getCachedObject or getCachedObjectFromMemory.
            setObjectToUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, key), object);
            Map<String, String> mCachedKeys = getObjectFromUserDefault(SX_KEY_MEMORY_DATA_CACHE_KEYS, HashMap.class);
            if (mCachedKeys == null) {
                mCachedKeys = memoryCachedKeys;
            }
            if (mCachedKeys != null) {
                mCachedKeys.put(key, key);
                setObjectToUserDefault(SX_KEY_MEMORY_DATA_CACHE_KEYS, mCachedKeys);
            }
        }
        return true;
    }

    /**
     * 添加到数据缓存
     *
     * @param key
     * @param value
     */
    public boolean addString(String key, String value) {
        synchronized (this) {
            // Persists only. The in-process maps are not touched, so a stale entry for the same
            // key in memoryCachedObjects keeps winning in the FromMemory getters.
            setStringToUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, key), value);
            Map<String, String> _cachedKeys = getObjectFromUserDefault(SX_KEY_DATA_CACHE_KEYS, HashMap.class);
            if (_cachedKeys == null) {
                // A fresh map stands in when no index has been saved yet. Once it is assigned, the
                // null test that follows always passes.
                _cachedKeys = new HashMap<String, String>();
            }
            if (_cachedKeys != null) {
                _cachedKeys.put(key, key);
                setObjectToUserDefault(SX_KEY_DATA_CACHE_KEYS, _cachedKeys);
            }
            return true;
        }
    }

    /**
     * 添加到数据缓存
     *
     * @param key
     * @param object
     */
    public boolean addObject(String key, Object object) {
        synchronized (this) {
            setObjectToUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, key), object);
            Map<String, String> _cachedKeys = getObjectFromUserDefault(SX_KEY_DATA_CACHE_KEYS, HashMap.class);
            if (_cachedKeys == null) {
                _cachedKeys = new HashMap<String, String>();
            }
            if (_cachedKeys != null) {
                _cachedKeys.put(key, key);
                setObjectToUserDefault(SX_KEY_DATA_CACHE_KEYS, _cachedKeys);
            }
            return true;
        }
    }

    /**
     * 从内存读取
     *
     * @param key
     * @return
     */
    public String getCachedStringFromMemory(String key) {
        String cachedString = null;
        // Read under the memory-cache lock. On a miss the persisted value is copied into
        // memoryCachedObjects but not into memoryCachedKeys.
        synchronized (memoryCachedKeys) {
            // A hit is turned into text through SXStringUtils.toString, so an object stored by
            // addObjectToMemory comes back in its string form.
            if (memoryCachedObjects.containsKey(key)) {
                cachedString = SXStringUtils.toString(memoryCachedObjects.get(key));
            } else {
                // On a miss the persisted value is read from the shared key. That value may have
                // been written by either family.
                cachedString = getStringFromUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, key));
                if (cachedString != null) {
                    memoryCachedObjects.put(key, cachedString);
                } else {
                    cachedString = null;
                }
            }
        }
        return cachedString;
    }

    /**
     * 从内存读取
     *
     * @param key
     * @return
     */
    public <T> T getCachedObjectFromMemory(String key, Class<T> clazz) {
        T object = null;
        synchronized (memoryCachedKeys) {
            if (memoryCachedObjects.containsKey(key)) {
                // Unchecked cast. If the cached object is not a clazz instance, the
                // ClassCastException surfaces at the caller's assignment, not here.
                object = (T) memoryCachedObjects.get(key);
            } else {
                // On a miss the persisted JSON is parsed into clazz and cached in
                // memoryCachedObjects. A null result leaves the map unchanged, so the next call
                // reads disk again.
                object = getObjectFromUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, key), clazz);
                if (object != null) {
                    memoryCachedObjects.put(key, object);
                } else {
                    object = null;
                }
            }
        }
        return object;
    }

    /**
     * 从数据缓存中读取
     *
     * @param key
     * @return
     */
    public String getCachedString(String key) {
        // Reads disk directly and ignores both in-process maps, so values held only in memory are
        // not seen here.
        return getStringFromUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, key));
    }

    /**
     * 从数据缓存中读取
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public String getCachedString(String key, String defaultValue) {
        // The default is used only when the key is absent or there is no application instance. A
        // stored empty string is returned as it is.
        String value = getStringFromUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, key));
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * 从数据缓存中返回对象
     *
     * @param key
     * @param clazz
     * @return
     */
    public <T> T getCachedObject(String key, Class<T> clazz) {
        return getObjectFromUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, key), clazz);
    }

    /**
     * 从内存判断key是否存在
     *
     * @param key
     * @return
     */
    public boolean hasObjectInMemory(String key) {
        // Reads memoryCachedKeys without holding its lock. Keys loaded on a read miss are absent
        // from this map, so they are found through the persisted check.
        if (!memoryCachedKeys.containsKey(key)) {
            return hasCacheData(String.format(SX_KEY_DATA_CACHE_OBJECTS, key));
        } else {
            return true;
        }
    }

    /**
     * 从数据缓存判断key是否存在
     *
     * @param key
     * @return
     */
    public boolean hasObject(String key) {
        return hasCacheData(String.format(SX_KEY_DATA_CACHE_OBJECTS, key));
    }

    /**
     * 从内存缓存删除所有数据
     *
     * @return
     */
    public boolean removeAllObjectFromMemory() {
        // Clears the maps, deletes every persisted value listed in the memory index, then deletes
        // the index. Keys added only through addString or addObject are not in that index, so they
        // survive.
        synchronized (memoryCachedKeys) {
            memoryCachedKeys.clear();
            memoryCachedObjects.clear();
            Map<String, String> mCachedKeys = getObjectFromUserDefault(SX_KEY_MEMORY_DATA_CACHE_KEYS, HashMap.class);
            if (mCachedKeys != null) {
                for (String mKey : mCachedKeys.keySet()) {
                    deleteFromUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, mKey));
                }
            }
            deleteFromUserDefault(SX_KEY_MEMORY_DATA_CACHE_KEYS);
        }
        return true;
    }

    /**
     * 从内存缓存删除数据
     *
     * @param key
     * @return
     */
    public boolean removeObjectFromMemory(String key) {
        synchronized (memoryCachedKeys) {
            memoryCachedKeys.remove(key);
            memoryCachedObjects.remove(key);
            // Deletes the shared persisted value even if the data family wrote it. The data index
            // keeps listing that key afterwards.
            deleteFromUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, key));
            Map<String, String> memoryCacheKeys = getObjectFromUserDefault(SX_KEY_MEMORY_DATA_CACHE_KEYS, HashMap.class);
            if (memoryCacheKeys != null) {
                memoryCacheKeys.remove(key);
                // The index is rewritten only if one was saved. Without one, nothing is recreated.
                setObjectToUserDefault(SX_KEY_MEMORY_DATA_CACHE_KEYS, memoryCacheKeys);
            }
        }
        return true;
    }

    /**
     * 从数据缓存删除所有数据
     *
     * @return
     */
    public boolean removeAllObject() {
        synchronized (this) {
            // Deletes every value listed in the data index, then the index itself. The in-process
            // maps are left as they are, so the FromMemory getters can still return removed
            // values.
            Map<String, String> mCachedKeys = getObjectFromUserDefault(SX_KEY_DATA_CACHE_KEYS, HashMap.class);
            if (mCachedKeys != null) {
                for (String mKey : mCachedKeys.keySet()) {
                    deleteFromUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, mKey));
                }
            }
            deleteFromUserDefault(SX_KEY_DATA_CACHE_KEYS);
        }
        return true;
    }

    /**
     * 从数据缓存删除对应的数据
     *
     * @param key
     * @return
     */
    public boolean removeObject(String key) {
        synchronized (this) {
            // Despite its name, memoryCacheKeys holds the data-family index. The key is removed
            // from it before the value is deleted.
            Map<String, String> memoryCacheKeys = getObjectFromUserDefault(SX_KEY_DATA_CACHE_KEYS, HashMap.class);
            if (memoryCacheKeys != null) {
                memoryCacheKeys.remove(key);
                setObjectToUserDefault(SX_KEY_DATA_CACHE_KEYS, memoryCacheKeys);
            }
            deleteFromUserDefault(String.format(SX_KEY_DATA_CACHE_OBJECTS, key));
        }
        return true;
    }
}
