/*
 * Gson adapters that store java.util.Date in JSON as a number of epoch milliseconds and read it
 * back the same way. Registered with a Gson builder, a Date of one second after the epoch becomes
 * 1000 and 1000 becomes that Date again.
 */
package com.lorleria.mvpowerui.dataservice.net;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

/**
 * Gson处理工具类
 */
public class GsonUtil {

    private static Gson gson;

    /**
     * Reads the element with getAsLong, so it expects a numeric value rather than a formatted date
     * string.
     */
    public static class UtilDateDeserialization implements JsonDeserializer<Date>{
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return parseDate(json, typeOfT, context);
        }

        public Date parseDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException{
            return new Date(json.getAsLong());
        }
    }

    public static class UtilDateSerialization implements JsonSerializer<Date>{

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            return toJsonPrimitive(src, typeOfSrc, context);
        }

        /**
         * Writes src.getTime() as a JSON number.
         */
        public JsonElement toJsonPrimitive(Date src, Type typeOfSrc, JsonSerializationContext context){
            return new JsonPrimitive(src.getTime());
        }
    }
}
