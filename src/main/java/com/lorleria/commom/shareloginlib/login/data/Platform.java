package com.lorleria.commom.shareloginlib.login.data;

/** The services a user can sign in with. */
public enum Platform {
    QQ, WECHAT, WEIBO
}
