/*
 * Keeps process-wide static values: an application context set by init, and user, app and device
 * strings set through separate setters in any order. Only the member id and access token have
 * getters here; this class writes the other fields but never reads them.
 */
package com.yixia.base;

import android.content.Context;

/** The maker's common SDK: the user, app and device values that its requests carry. */
public class YiXiaSDK {
    private static Context context;
    private static String memberId;
    private static String accessToken;
    private static String appId;
    private static String versionName;
    private static String deviceId;
    private static String fromType;
    private static String from;
    private static String network;
    private static String maid;
    private static String appKey;
    private static String deviceName;
    private static String simType;
    private static String amd;
    private static String longitude;
    private static String latitude;

    /** True until init has run. */
    public static boolean isNeedInit() {
        return context == null;
    }

    public static void init(Context appContext) {
        // Keeps the application context, not the caller's, so an Activity passed in is not held
        // for the life of the process. After this, isNeedInit returns false.
        context = appContext.getApplicationContext();
    }

    public static void setUser(String id, String token) {
        memberId = id;
        accessToken = token;
    }

    public static void setAppId(String id) { appId = id; }
    public static void setVersionName(String name) { versionName = name; }
    public static void setDeviceId(String id) { deviceId = id; }

    public static void setFrom(String type, String value) {
        fromType = type;
        from = value;
    }

    public static void setNetworkAndMaid(String networkValue, String maidValue) {
        network = networkValue;
        maid = maidValue;
    }

    public static void setAppKey(String key) { appKey = key; }
    public static void setSimtype(String type) { simType = type; }
    public static void setAmd(String value) { amd = value; }

    public static void setDevice(String id, String name) {
        // Also overwrites deviceId, the same field that setDeviceId writes, so the later of the
        // two calls wins.
        deviceId = id;
        deviceName = name;
    }

    public static void setLocation(String lng, String lat) {
        longitude = lng;
        latitude = lat;
    }

    public static String getMemberId() { return memberId; }
    public static String getAccessToken() { return accessToken; }
}
