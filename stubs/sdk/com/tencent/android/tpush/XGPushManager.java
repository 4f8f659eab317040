// Stand-in for the XG (Tencent) push SDK: registration is remembered, no push server answers.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {
    static String token;
    private static boolean sRegistered;

    public static void registerPush(Context context) {
        sRegistered = true;
    }
}
