package com.yixia.account.bean;

import java.io.Serializable;

/** A third-party account to sign in with: its open id, union id and access token. */
public class YXSocialBean implements Serializable {
    private final String openId;
    private final String unionId;
    private final String accessToken;

    public YXSocialBean(String openId, String unionId, String accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
