package unnamed;

import android.content.Context;

/** The log server's configuration as it last answered the init request, kept in preferences. */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    private static final String PREFS = "log_report_config";

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /** The stored configuration, "" until the server has answered. */
    public String getConfig(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("config", "");
    }

    public void saveConfig(Context context, String config) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("config", config).apply();
    }
}
