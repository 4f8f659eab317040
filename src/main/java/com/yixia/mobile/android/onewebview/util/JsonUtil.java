/*
 * Wraps one shared Gson instance for converting objects to and from JSON. Both fromJson overloads
 * catch any parse failure, log it through WebViewLog and return null, so callers get null both for
 * bad input and for a null input.
 */
package com.yixia.mobile.android.onewebview.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON与对象互转
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            WebViewLog.e(e);
            return null;
        }
    }

    /**
     * Use this overload for generic targets, such as a TypeToken's type for a list.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            WebViewLog.e(e);
            return null;
        }
    }
}
