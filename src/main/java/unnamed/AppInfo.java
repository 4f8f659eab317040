package unnamed;

import com.yixia.libs.android.SXBaseApplication;

/** Where the app comes from: its channel and package name. */
public class AppInfo {

    public static String getAppFrom() {
        String channel = ConfigManager.getInstance().getChannel();
        return channel == null ? ChannelHelper.getChannel() : channel;
    }

    public static String getPkgname() {
        return SXBaseApplication.getInstance() == null ? "" : SXBaseApplication.getInstance().getPackageName();
    }
}
