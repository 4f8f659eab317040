/*
 * Fixed set of five content kinds a ShareContent can declare.
 */
package com.lorleria.commom.shareloginlib.share.data;

public enum ContentType {
    TEXT,
    WEBPAGE,
    PICTURE,
    WEIBO_STORY,
    MUSIC
}
