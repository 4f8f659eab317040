// Stand-in for the Weibo SDK: keeps the app's auth info; there is no Weibo service behind it.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    public static AuthInfo getAuthInfo() {
        return authInfo;
    }
}
