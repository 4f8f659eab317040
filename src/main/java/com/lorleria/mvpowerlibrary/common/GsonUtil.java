/*
 * Provides one lazily built Gson that writes java.util.Date as its millisecond time and reads it
 * back from a number. A helper reads a whole stream as UTF-8 text and parses the JSON with that
 * same Gson.
 */
package com.lorleria.mvpowerlibrary.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.apache.http.util.EncodingUtils;

public class GsonUtil {
    private static Gson gson;

    public static Gson getGson() {
        // Built on first use and reused afterwards; creation takes no lock, so concurrent first
        // calls may each build an instance with the same settings.
        if (gson == null) {

            gson = new GsonBuilder()
                    .registerTypeAdapter(java.util.Date.class, new UtilDateSerialization()) // 序列化
                    .registerTypeAdapter(java.util.Date.class, new UtilDateDeserialization()) // 反序列化
                    .create();
        }
        return gson;
    }

    /**
     * 将序列化的json字节流转换成对象。
     *
     * @param stream 流
     * @param type   type
     * @return an java object
     */
    public static Object fromStream(InputStream stream, Type type) throws IOException {
        // Reads the stream until its end, decodes the bytes as UTF-8 and
        // closes the stream. Callers must not use the stream afterwards.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = stream.read(chunk)) != -1) {
            // Writes only the n bytes actually read, since a read can fill less than the whole
            // chunk.
            out.write(chunk, 0, n);
        }
        byte[] buffer = out.toByteArray();
        String json = EncodingUtils.getString(buffer, "utf-8");
        stream.close();

        // Returns Object, so callers cast to the type they asked for; malformed JSON makes
        // fromJson throw Gson's syntax exception.
        return GsonUtil.getGson().fromJson(json, type);

    }

    public static class UtilDateSerialization implements JsonSerializer<java.util.Date> {
        @Override
        public JsonElement serialize(java.util.Date src, Type type, JsonSerializationContext context) {
            return serializeDate(src, type, context);
        }

        public JsonElement serializeDate(java.util.Date src, Type type, JsonSerializationContext context) {
            // Example: a Date 1500 ms after the epoch becomes the JSON number 1500.
            return new JsonPrimitive(src.getTime());
        }
    }


    public static class UtilDateDeserialization implements JsonDeserializer<java.util.Date> {

        @Override
        public java.util.Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            return toDate(json, typeOfT, context);
        }

        public java.util.Date toDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Reads the element as milliseconds, so a date written by the serializer above comes
            // back as the same instant; a non-numeric element fails in getAsLong.
            return new java.util.Date(json.getAsLong());
        }

    }

}
