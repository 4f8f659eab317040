/*
 * What a login returns and what the session keeps (saved as JSON in UserPreferences): the signed-in
 * user, the access and refresh tokens, and the device id (fudid) the server assigns.
 */
package com.yixia.xiaokaxiu.mvp.bean;

public class UserWrapBean {

    private UserBean user;
    private String accessToken;
    private String refreshToken;
    private String fudid;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getFudid() {
        return fudid == null ? "" : fudid;
    }

    public void setFudid(String fudid) {
        this.fudid = fudid;
    }
}
