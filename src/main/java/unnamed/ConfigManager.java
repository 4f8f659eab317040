package unnamed;

/** Server-driven configuration of the old app: channel, modes and links. */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private String channel;

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isReleaseMode() {
        return !AppSettings.isDebug;
    }

    /** Silent mode (no statistics) is on when the config switch "flag" says so. */
    public boolean isSilentMode() {
        return "1".equals(ShareTextBuilder.flag);
    }

    public boolean isSettingButtonHidden() {
        return "1".equals(AppPreferences.getInstance().getString(ShareTextBuilder.settingKey, "0"));
    }

    /** Setting: the system property app.server.url points the invite page at another server. */
    public String getInviteFriendsUrl() {
        String server = System.getProperty("app.server.url");
        String url = ShareTextBuilder.getInviteLink();
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }
}
