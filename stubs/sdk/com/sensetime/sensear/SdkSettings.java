// Stand-in for the SenseAR SDK's settings store: its preferences, the log switch and per-material purchase configs; licence error reports have no server to go to and stay off.
package com.sensetime.sensear;

import android.content.Context;
import android.content.SharedPreferences;

import com.sensetime.sensear.utils.Logger;

class SdkSettings {
    static SharedPreferences preferences;
    private static boolean logEnabled;

    static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("sensear_settings", Context.MODE_PRIVATE);
        logEnabled = preferences.getBoolean("log", false);
    }

    static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    static void setMaterialConfig(String materialId, boolean purchased, long availableIn) {
        if (preferences != null) {
            preferences.edit().putBoolean(materialId + ".purchased", purchased)
                    .putLong(materialId + ".available_in", availableIn).apply();
        }
    }

    static void clearCache() {
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    static boolean isLicenseReportEnabled() {
        return false;
    }

    static void prepareLicenseReport(Context context) {
    }

    static void reportLicenseError(Integer duration) {
        if (logEnabled) {
            Logger.warn("SdkSettings", "licence check failed, duration " + duration);
        }
    }
}
