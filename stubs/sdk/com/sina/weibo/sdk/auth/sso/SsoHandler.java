// Stand-in for the Weibo SDK's single-sign-on handler: no Weibo app answers, so callbacks carry nothing.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

public class SsoHandler {
    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity) {
        this(activity, WbSdk.getAuthInfo());
    }

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /** No Weibo client signs in here, so the sign-in fails at once. */
    public void authorize(com.sina.weibo.sdk.auth.WbAuthListener listener) {
        listener.onFailure(new com.sina.weibo.sdk.auth.WbConnectErrorMessage("-1", "Weibo sign-in is not available"));
    }

    /** 3.x sign-in: no Weibo client signs in here, so it ends with the SDK's error. */
    public void authorize(com.sina.weibo.sdk.auth.WeiboAuthListener listener) {
        listener.onWeiboException(new com.sina.weibo.sdk.exception.WeiboException("Weibo sign-in is not available"));
    }

    /** 3.x sign-in through the Weibo client: there is none here, so it ends with the SDK's error. */
    public void authorizeClientSso(com.sina.weibo.sdk.auth.WeiboAuthListener listener) {
        authorize(listener);
    }
}
