// Stand-in for Umeng Share's platform keys: the keys would go to the platforms' sign-in and share services, which are not rebuilt, so they are not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}
