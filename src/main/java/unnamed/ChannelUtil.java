package unnamed;

import android.app.Application;

/** The distribution channel and the device identifier of the old requests. */
public class ChannelUtil {

    public static String getChannel(Application application, boolean useDefault) {
        String channel = readChannel(application);
        return channel == null && useDefault ? "guanfang" : channel;
    }

    /** The manifest's "UMENG_CHANNEL" meta-data, null when there is none. */
    public static String readChannel(Application application) {
        String channel = new ChannelHelper().getChannel(application);
        return "guanfang".equals(channel) ? null : channel;
    }

    public static String getIdentifier(Application application, boolean useDeviceId, String fallback) {
        String id = useDeviceId ? AppEnv.getDeviceId() : "";
        return id.length() == 0 ? fallback : id;
    }
}
