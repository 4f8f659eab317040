package com.ixvidex.st;

import android.content.Context;

/** Keeps the device id and package that the stats report was set up with. */
public class ReportStore {
    private static final String PREFS = "st_report";

    public static void save(Context context, String deviceId, String packageName) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("device_id", deviceId)
                .putString("package", packageName)
                .apply();
    }
}
