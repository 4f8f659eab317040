// Stand-in for the SenseAR SDK's remote-config store: keeps the last server config as JSON in the app's preferences.
package com.sensetime.sensear.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String PREFS = "sensear_config";
    private static final String KEY_CONFIG = "config";
    private static final ConfigManager INSTANCE = new ConfigManager();

    private JSONObject config;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized JSONObject getConfig() {
        return config;
    }

    public synchronized JSONObject getConfig(Context context) {
        return config != null ? config : loadConfig(context);
    }

    /** A config counts as valid once it carries a token. */
    public synchronized boolean isValid() {
        return config != null && config.optString("token", null) != null;
    }

    public synchronized JSONObject loadConfig(Context context) {
        String text = prefs(context).getString(KEY_CONFIG, null);
        if (text == null) {
            return null;
        }
        try {
            config = new JSONObject(text);
        } catch (JSONException e) {
            config = null;
        }
        return config;
    }

    public synchronized void saveConfig(Context context, JSONObject data) {
        config = data;
        prefs(context).edit().putString(KEY_CONFIG, data == null ? null : data.toString()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
