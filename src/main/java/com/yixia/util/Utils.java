/*
 * Reads members of Gson JsonObjects without throwing on a null object, a missing key or a JSON
 * null.
 */
package com.yixia.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** JSON lookups of the old requests; a missing or null member gives null. */
public class Utils {

    public static JsonObject getObjectFromJson(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    public static String getValueFromJson(JsonObject object, String key) {
        JsonElement element = object == null ? null : object.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // Primitives come back as their text, so 5 gives "5"; an object or array comes back as its
        // JSON text.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
