package com.zalvovel.url;

/**
 * Addresses of the legal pages shown in the web view.
 */
public final class UrlConstants {

    /** 用户协议 */
    public static final String USER_AGREEMENT = WebUrls.USER_STATEMENT;

    /** 隐私政策 */
    public static final String USER_PRIVATE = WebUrls.PRIVACY;

    private UrlConstants() {
    }
}
