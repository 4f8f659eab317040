package unnamed;

import android.app.Application;

/**
 * The push client. No push server can be reached here, so start() offers only the app's own
 * channel (101) to the filter and registers nothing when the filter refuses it.
 */
public class PushManager {
    public static final int CHANNEL_OWN = 101;
    private static Application application;
    private static PushChannelFilter filter;
    private static int channel = -1;

    public static void init(Application app, PushChannelFilter channelFilter) {
        application = app;
        filter = channelFilter;
    }

    public static void start() {
        if (filter != null && filter.accept(CHANNEL_OWN, "")) {
            channel = CHANNEL_OWN;
            PushLog.log("push channel " + channel);
        }
    }

    /** The accepted channel, -1 while none. */
    public static int getChannel() {
        return channel;
    }
}
