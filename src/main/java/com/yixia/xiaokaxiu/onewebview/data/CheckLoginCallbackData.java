/*
 * Reply payload for the login check; it adds a boolean that CheckLoginTaskHandler fills from
 * UserSession.isLogin().
 */
package com.yixia.xiaokaxiu.onewebview.data;

/**
 * 检查登录回调数据
 */
public class CheckLoginCallbackData extends BaseCallbackData {
    boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }
}
