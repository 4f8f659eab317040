/*
 * Picks the concrete class for a JSON object from the value of one of its fields, then hands the
 * object back to Gson to build that class. The Builder fills the typeKey and the value-to-class
 * map of a single deserializer, and build returns that same instance, so putType calls made after
 * build still change it. An object whose type field is missing, JSON null, empty or unregistered
 * deserializes to null instead of throwing.
 */
package com.yixia.xiaokaxiu.gson;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 多态反序列化
 */
public class MultiTypeJsonDeserializer<T> implements JsonDeserializer<T> {
    /**
     * Name of the JSON field whose value selects the target class; set only through the Builder.
     */
    private String typeKey;
    private HashMap<String, Class<? extends T>> typeClasses = new HashMap<String, Class<? extends T>>();

    private boolean hasType(String typeStr) {
        return typeClasses.containsKey(typeStr);
    }

    @Override
    public T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement typeJson = jsonObject.get(typeKey);
        String typeValue = getTypeValue(typeJson);
        // Empty covers both an absent field and JSON null, because getTypeValue turns those into
        // "".
        if (TextUtils.isEmpty(typeValue) || !hasType(typeValue)) {
            return null;
        }
        return context.deserialize(json, typeClasses.get(typeValue));
    }

    /**
     * 取得类型字段的值
     *
     * @param jsonElement
     * @return 字段缺失或为 null 时返回 ""
     */
    private String getTypeValue(JsonElement jsonElement) {
        // A number is read as its text, so a type field holding 3 matches a key registered as "3".
        return jsonElement == null || jsonElement.isJsonNull() ? "" : jsonElement.getAsString();
    }

    /**
     * MultiTypeJsonDeserializer的构建器
     */
    public static class Builder<T> {
        private MultiTypeJsonDeserializer<T> deserializer;

        public Builder() {
            deserializer = new MultiTypeJsonDeserializer<T>();
        }

        /**
         * 设置typeKey
         * @param typeKey
         */
        public Builder<T> setTypeKey(String typeKey) {
            deserializer.typeKey = typeKey;
            return this;
        }

        /**
         * 注册类型值对应的类
         * @param typeValue
         * @param clz
         */
        public Builder<T> putType(String typeValue, Class<? extends T> clz) {
            deserializer.typeClasses.put(typeValue, clz);
            return this;
        }

        public MultiTypeJsonDeserializer<T> build() {
            return deserializer;
        }
    }
}
