/*
 * Holds the app ids of the share and sign-in services in one shared instance. Setters fill it
 * once, and the share code reads it back through the getters.
 */
package unnamed;

/** The app ids of the share and sign-in services, set by the Application. */
public class ShareConfig {
    /**
     * Created eagerly; every getter returns null until its setter has run.
     */
    private static final ShareConfig INSTANCE = new ShareConfig();
    private String qqAppId;
    private String wxAppId;
    private String wxAppSecret;
    private String weiboAppKey;
    private String weiboRedirectUrl;

    public static ShareConfig getInstance() { return INSTANCE; }

    public void setQqAppId(String qqAppId) { this.qqAppId = qqAppId; }
    public String getQqAppId() { return qqAppId; }

    /**
     * The id and secret are set together, so a single call replaces both; the Weibo key and
     * redirect work the same way.
     */
    public void setWeixinApp(String appId, String appSecret) {
        this.wxAppId = appId;
        this.wxAppSecret = appSecret;
    }

    public String getWxAppId() { return wxAppId; }
    public String getWxAppSecret() { return wxAppSecret; }

    public void setWeiboApp(String appKey, String redirectUrl) {
        this.weiboAppKey = appKey;
        this.weiboRedirectUrl = redirectUrl;
    }

    public String getWeiboAppKey() { return weiboAppKey; }
    public String getWeiboRedirectUrl() { return weiboRedirectUrl; }
}
