/*
 * Small static helpers for the stats report: checking its arguments, turning an exception's full
 * stack trace into text, and reading the app and OS version strings.
 */
package com.ixvidex.st.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Checks and device facts for the stats report. */
public class ReportHelper {

    public static boolean isValid(Context context, String deviceId, String channel) {
        // False if the context is null, or if the device id or channel is null or empty.
        return context != null && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(channel);
    }

    public static String toStackString(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string when the package manager does not know the app's own package.
            return "";
        }
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
}
