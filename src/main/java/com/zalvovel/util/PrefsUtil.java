/*
 * Static wrappers over a single SharedPreferences file, named by prefsName, for strings, ints,
 * longs and booleans. Every write uses commit, which saves synchronously and returns whether it
 * succeeded. Reads return the given default when a key is missing. Only remove and getAll
 * tolerate a null context.
 */
package com.zalvovel.util;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.util.Map;

public class PrefsUtil {
    /**
     * Public and non-final: assigning it sends every later read and write to a different
     * preferences file.
     */
    public static String prefsName = "xkxConfig";

    /**
    *
    *<br>方法说明：单个删除数据<br>
    * @param context
    * @param key 键
    */
    public static void remove(Context context, String key) {
        // A null context or an empty key makes the removal a silent no-op.
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }
        Editor editor = null;
        editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();
    }

     /**
     *
    *<br>方法说明：获取所有的配置数据<br>
    * @param context
    * @return Map<String, ?>
    */
    public static Map<String, ?> getAll(Context context) {
        // A null context gives null, not an empty map, so callers must check for it.
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll();
    }

    /*********************************************
     * SharedPrefs 下面是操作String的方法
     **********************************************/
    /**
     * 向SharedPreferences 存入String
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean putString(Context context, String key, String value) {
        // Returns commit's result: true once the value has been written to storage.
        Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        return edit.commit();
    }

    /**
     * 从SharedPreferences 取出String
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static String getString(Context context, String key, String defValue) {
        // SharedPreferences throws ClassCastException if the key holds a non-String value.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /*********************************************
     * SharedPrefs 下面是操作int的方法
     **********************************************/
    /**
     * 向SharedPreferences 存入int
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean putInt(Context context, String key, int value) {
        // Same commit behaviour as putString, for an int value.
        Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    /**
     * 从SharedPreferences 取出int
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static int getInt(Context context, String key, int defValue) {
        // Throws ClassCastException if the key holds a non-int value.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /*********************************************
     * SharedPrefs 下面是操作long的方法
     **********************************************/
    /**
     * 向SharedPreferences 存入long
     *
     * @param context
     * @param key
     * @param value
     * @return
     */
    public static boolean putLong(Context context, String key, long value) {
        // Same commit behaviour as putString, for a long value.
        Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    /**
     * 从SharedPreferences 取出long
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static long getLong(Context context, String key, long defValue) {
        // Throws ClassCastException if the key holds a non-long value.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, defValue);
    }

    /*********************************************
     * SharedPrefs 下面是操作boolean的方法
     **********************************************/
    /**
     * 向SharedPreferences 存入boolean
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static boolean putBoolean(Context context, String key, boolean defValue) {
        // Despite its name, defValue is the value stored, not a default.
        Editor edit = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, defValue);
        return edit.commit();
    }

    /**
     * 从SharedPreferences 取出boolean
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // Throws ClassCastException if the key holds a non-boolean value.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }
}
