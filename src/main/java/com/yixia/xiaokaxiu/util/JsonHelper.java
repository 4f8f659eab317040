/*
 * Holds one Gson created when the class loads. The static getGson and the instance toJson and
 * fromJson all use that same object.
 */
package com.yixia.xiaokaxiu.util;

import com.google.gson.Gson;

/**
 * The app's shared Gson instance.
 */
public final class JsonHelper {

    private static final JsonHelper INSTANCE = new JsonHelper();

    private final Gson gson = new Gson();

    private JsonHelper() {
    }

    public static JsonHelper getInstance() {
        return INSTANCE;
    }

    public static Gson getGson() {
        return INSTANCE.gson;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> type) {
        // As with Gson itself, a null or empty string returns null.
        return gson.fromJson(json, type);
    }
}
