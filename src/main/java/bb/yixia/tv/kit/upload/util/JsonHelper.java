/*
 * Turns upload items into JSON and back for the upload table. Only @Expose fields are written and
 * read, so an item's transient extra never reaches the database.
 */
package bb.yixia.tv.kit.upload.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonHelper {

    private static class SingleHolder {
        static JsonHelper instance = new JsonHelper();
    }

    public static JsonHelper getInstance() {
        return SingleHolder.instance;
    }

    private final Gson gson;

    private JsonHelper() {
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    public <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
