package com.lorleria.commom.shareloginlib.share.data;

/** Where a share goes. */
public enum ShareType {
    QQ_FRIEND, QZONE, WEIBO
}
