/*
 * Keeps the upload SDK's settings in static fields shared by the whole process. initialize records
 * the application context and app key, and each setter overwrites one value that its getter, where
 * there is one, hands back. Nothing is checked, so a getter returns null or 0 until its setter has
 * run.
 */
package com.yixia.upload;

import android.content.Context;

/** The upload SDK's settings: upload type, log and temp folders, the user and the app's channel. */
public class VUpload {
    private static Context sContext;
    private static String sAppKey;
    private static int sUploadType;
    private static String sUploadLogPath;
    private static String sUploadTempPath;
    private static boolean sDebugMode;
    private static String sUserToken;
    private static String sUserSuid;
    private static String sUmengChannel;
    private static String sVend;

    public static void initialize(Context context, String appKey) {
        // The application context is kept instead of the caller's, so the static field does not
        // hold on to an Activity after its life ends. A null context throws here.
        sContext = context.getApplicationContext();
        sAppKey = appKey;
    }

    public static void setUploadType(int uploadType) { sUploadType = uploadType; }
    public static int getUploadType() { return sUploadType; }
    public static void setUploadLogPath(String path) { sUploadLogPath = path; }
    public static String getUploadLogPath() { return sUploadLogPath; }
    public static void setUploadTempPath(String path) { sUploadTempPath = path; }
    public static String getUploadTempPath() { return sUploadTempPath; }
    public static void setDebugMode(boolean debugMode) { sDebugMode = debugMode; }
    public static void setUserToken(String token) { sUserToken = token; }
    public static String getUserToken() { return sUserToken; }
    public static void setUserSuid(String suid) { sUserSuid = suid; }
    public static String getUserSuid() { return sUserSuid; }
    public static void setUmengChannel(String channel) { sUmengChannel = channel; }
    public static void setVend(String vend) { sVend = vend; }
    public static String getVend() { return sVend; }
}
