// Stand-in for the Weibo SDK: a Weibo access token with its expiry time.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

public class Oauth2AccessToken {
    private String token = "";
    private long expiresTime;
    private String refreshToken = "";
    private String uid = "";

    public Oauth2AccessToken() {
    }

    public Oauth2AccessToken(String token, long expiresTime) {
        this.token = token == null ? "" : token;
        this.expiresTime = expiresTime;
    }

    /** Reads "access_token" and "expires_in" (seconds) from a sign-in result. */
    public static Oauth2AccessToken parseAccessToken(android.os.Bundle values) {
        if (values == null) {
            return new Oauth2AccessToken();
        }
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(String.valueOf(values.getString("expires_in", "0")));
        } catch (NumberFormatException e) {
            expiresIn = 0;
        }
        Oauth2AccessToken token = new Oauth2AccessToken(values.getString("access_token"), System.currentTimeMillis() + expiresIn * 1000);
        token.refreshToken = values.getString("refresh_token", "");
        token.uid = values.getString("uid", "");
        return token;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }
}
