/*
 * Resolves the distribution channel once at start-up and keeps it in a static field. init reads
 * the manifest meta-data. Until init runs, and whenever the value is absent or empty, the default
 * is used.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/** The distribution channel: the manifest's "UMENG_CHANNEL" meta-data, else "guanfang". */
public class ChannelHelper {
    private static final String DEFAULT_CHANNEL = "guanfang";
    private static String channel = DEFAULT_CHANNEL;

    public static void init(Application application) {
        // Must run before getChannel() can return anything but the default.
        channel = new ChannelHelper().getChannel(application);
    }

    public static String getChannel() {
        return channel;
    }

    public String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            String value = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            // A missing key and an empty string both fall back to the default.
            return value == null || value.length() == 0 ? DEFAULT_CHANNEL : value;
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
