package evmetia.veenginev4.scene;

import com.google.gson.Gson;

public class GsonUtil {
    /** A plain Gson for reading the scenes' JSON resources. */
    public static Gson createGson() {
        return new Gson();
    }
}
