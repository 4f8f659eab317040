/*
 * Runnable that starts BBLocationClient on the context field and then sets that client's debug
 * mode to Logger.isEnabled(); context must be set before run.
 */
package video.yixia.tv.lab.location;

import android.content.Context;

import tv.yixia.bobo.lib.amap.BBLocationClient;

import video.yixia.tv.lab.log.Logger;

class LocationHelper$1 implements Runnable {
    Context context;

    @Override
    public void run() {
        BBLocationClient.getInstance().startLocation(context);
        BBLocationClient.getInstance().enableDebug(Logger.isEnabled());
    }
}
