/*
 * Runs Weibo OAuth in its own activity. onCreate builds an AuthInfo with a fixed scope list, then
 * uses client SSO when the Weibo app is installed and plain authorize() otherwise. The SDK result
 * comes back through onActivityResult to the SsoHandler, which calls AuthCallback. A valid token
 * is returned as string extras to the caller and, when the launching intent has isBind set, is
 * also broadcast to this app's package. A failed SSO attempt retries once with authorize() before
 * giving up.
 */
package com.yixia.xkxlibrary.activity.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import unnamed.ToastUtils;

public class WBAuthActivity extends Activity {
    private SsoHandler ssoHandler;
    private Oauth2AccessToken accessToken;
    private AuthInfo authInfo;
    /**
     * True only while a client SSO attempt is pending; onWeiboException reads it to allow exactly
     * one retry.
     */
    private boolean ssoInProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        authInfo = new AuthInfo(this, "", "http://",
                "email,direct_messages_read,direct_messages_write," +
                        "friendships_groups_read,friendships_groups_write," +
                        "statuses_to_me_read,follow_app_official_microblog,invitation_write");

        ssoHandler = new SsoHandler(this, authInfo);
        // Without the Weibo app, ssoInProgress stays false, so any exception from this flow ends
        // the activity instead of retrying.
        if (!WeiboShareSDK.createWeiboAPI(this,"",false).isWeiboAppInstalled()) {
            ssoHandler.authorize(new AuthCallback());
        } else {
            ssoInProgress = true;
            ssoHandler.authorizeClientSso(new AuthCallback());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (ssoHandler != null) {
            // The SSO result arrives as an activity result, so without this forward AuthCallback
            // would never run for that path.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    class AuthCallback implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                Intent intent = new Intent();
                // The + "" turns the long expiry and any null refresh token into strings, because
                // receivers read every extra with getStringExtra.
                intent.putExtra("refreshtoken", accessToken.getRefreshToken() + "");
                intent.putExtra("refreshtime", accessToken.getExpiresTime() + "");
                intent.putExtra("token", accessToken.getToken());
                intent.putExtra("openid", accessToken.getUid());
                if (getIntent().getBooleanExtra("isBind", false)) {
                    // Copying the result intent gives the broadcast the same four extras;
                    // setPackage keeps delivery inside this app.
                    Intent bindIntent = new Intent(intent);
                    bindIntent.setAction("com.yixia.live.bindweibo");
                    bindIntent.setPackage(getPackageName());
                    sendBroadcast(bindIntent);
                }
                WBAuthActivity.this.setResult(RESULT_OK, intent);
            } else {
                ToastUtils.show(WBAuthActivity.this, "");
            }
            WBAuthActivity.this.finish();
        }

        @Override
        public void onCancel() {
            // No setResult here, so the caller gets RESULT_CANCELED.
            WBAuthActivity.this.finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            // Client SSO failed: fall back to web authorization once
            if (ssoInProgress) {
                // Cleared before retrying so that a second exception takes the else branch and
                // finishes.
                ssoInProgress = false;
                ssoHandler.authorize(new AuthCallback());
            } else {
                ToastUtils.show(WBAuthActivity.this, "");
                WBAuthActivity.this.finish();
            }
        }

    }
}
