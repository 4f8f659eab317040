/*
 * Lazy singleton: the nested holder's static field is created when getInstance first touches it,
 * and getInvalidValue always returns -1.
 */
package video.yixia.tv.lab.location;

import android.content.Context;

import tv.yixia.bobo.lib.amap.BBLocationClient;

import video.yixia.tv.lab.log.Logger;

public class LocationHelper {
    private final Object lock = new Object();

    private LocationHelper() {

    }

    public static LocationHelper getInstance() {
        return LocationHelper.SingletonHolder.instance;
    }

    public int getInvalidValue() {
        return -1;
    }

    private static class SingletonHolder {
        static LocationHelper instance = new LocationHelper();
    }

    /**
     * Runnable that starts BBLocationClient on the context field and then sets that client's debug
     * mode to Logger.isEnabled(); context must be set before run.
     */
    static class StartLocationTask implements Runnable {
        Context context;

        @Override
        public void run() {
            BBLocationClient.getInstance().startLocation(context);
            BBLocationClient.getInstance().enableDebug(Logger.isEnabled());
        }
    }
}
