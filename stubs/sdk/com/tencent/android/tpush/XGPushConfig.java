// Stand-in for the XG (Tencent) push SDK's settings: no push server, so no device token is ever issued.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static boolean sDebug;

    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }

    /** The token the push server gave this device; none here. */
    public static String getToken(Context context) {
        return XGPushManager.token;
    }
}
