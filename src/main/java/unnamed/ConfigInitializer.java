package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Start-up step of the live framework: makes sure its "appInfo" settings hold a server address. */
public class ConfigInitializer {
    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appInfo", Context.MODE_PRIVATE);
        if (!prefs.contains("server_address")) {
            prefs.edit().putString("server_address", "https://").apply();
        }
    }
}
