/*
 * Answers two connectivity questions from ConnectivityManager. isNetworkConnected reports whether
 * any network is connected. getNetworkType gives a short name for the active network: wifi, a
 * mobile subtype label from getSubtypeName, or unknown.
 */
package com.zalvovel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    /**
     * 判断网络连接是否开通
     */
    public static boolean isNetworkConnected(Context context) {
        // Any exception, or a missing service or network list, results in false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(context,
                    Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
                if (networkInfos != null) {
                    // The first connected entry among all networks returns true, whether or not it
                    // is the active one.
                    for (NetworkInfo networkInfo : networkInfos) {
                        /*
                         * 判断网络连接是否开通
						 */
                        if (networkInfo != null && networkInfo.isConnected()) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static Object getSystemService(Context context, String name) {
        // Uses the application context rather than the one passed in.
        return context.getApplicationContext()
                .getSystemService(name);
    }

    // 没有网络 unknown
    public static String getNetworkType(Context context) {
        String returnType = "unknown";

        // A null context, a missing service, no active network, or a type other than mobile or
        // wifi all leave the result as unknown.
        if (context != null) {
            // This lookup goes through the given context directly, not through getSystemService.
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null) {
                    int netType = networkInfo.getType();
                    switch (netType) {
                        case ConnectivityManager.TYPE_MOBILE:
                            returnType = getSubtypeName(networkInfo.getSubtype());
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            returnType = "wifi";
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return returnType;
    }

    /**
     * Maps a TelephonyManager subtype code to a lowercase label. Every CDMA-family code gives
     * cdma, and any code not listed, such as 0 or 16, gives unknown.
     */
    public static String getSubtypeName(int code) {
        switch (code) {
            case TelephonyManager.NETWORK_TYPE_1xRTT: // 7
            case TelephonyManager.NETWORK_TYPE_CDMA:  // 4
            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 5
            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 6
            case TelephonyManager.NETWORK_TYPE_EVDO_B: // 12
            case TelephonyManager.NETWORK_TYPE_EHRPD: // 14
                return "cdma";
            case TelephonyManager.NETWORK_TYPE_GPRS: // 1
                return "gprs";
            case TelephonyManager.NETWORK_TYPE_EDGE: // 2
                return "edge";
            case TelephonyManager.NETWORK_TYPE_UMTS: // 3
                return "umts";
            case TelephonyManager.NETWORK_TYPE_HSDPA: // 8
                return "hsdpa";
            case TelephonyManager.NETWORK_TYPE_HSUPA: // 9
                return "hsupa";
            case TelephonyManager.NETWORK_TYPE_HSPA: // 10
                return "hspa";
            case TelephonyManager.NETWORK_TYPE_IDEN: // 11
                return "iden";
            case TelephonyManager.NETWORK_TYPE_LTE: // 13
                return "lte";
            case TelephonyManager.NETWORK_TYPE_HSPAP: // 15
                return "hspa+";
            default:
                return "unknown";
        }
    }

}
