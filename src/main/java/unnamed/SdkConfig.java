package unnamed;

/** The ad SDK's settings: the app key given when the loader is initialised. */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    private String appKey;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
