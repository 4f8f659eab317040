/*
 * Holds one reporter created by init(), which keeps the application context and the app key.
 * setChannel() has to run before start() for the channel to reach the analytics config. start()
 * configures the agent and sends "app_start" only once per instance.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Reports the app's start to the analytics agent, with its app key and channel. */
public class StatsReporter {
    /**
     * Null until init() is called, and getInstance() returns it as is. A second init() replaces it
     * with a new reporter that has not started.
     */
    private static StatsReporter instance;
    private final Context context;
    private final String appKey;
    private String channel;
    private boolean started;

    private StatsReporter(Context context, String appKey) {
        // Keeps the application context rather than the caller's, so an activity passed to init()
        // is not held.
        this.context = context.getApplicationContext();
        this.appKey = appKey;
    }

    public static void init(Context context, String appKey) {
        instance = new StatsReporter(context, appKey);
    }

    public static StatsReporter getInstance() {
        return instance;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void start() {
        if (!started) {
            started = true;
            MobclickAgent.startWithConfigure(
                    new MobclickAgent.UMAnalyticsConfig(context, appKey, channel));
            MobclickAgent.onEvent(context, "app_start");
        }
    }
}
