package unnamed;

/** The build's settings: its type ("release", "debug", "ready"), app key and versions. */
public class AppConfig {
    public static String buildType = "release";
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static String appVersion = "1.0";
    public static int buildVersion = 1;

    public static String getWeiboAppKey() {
        return "YOUR_WEIBO_APP_KEY";
    }

    /** The settings that the server hands the old screens; entry mode 2 keeps music pages from opening. */
    public static final Settings settings = new Settings();

    public static class Settings {
        public int entryMode;
    }
}
