// Stand-in for the maker's AMap location client: a device that gets no location fix, so starting it changes nothing.
package tv.yixia.bobo.lib.amap;

import android.content.Context;

public class BBLocationClient {

    private static final BBLocationClient instance = new BBLocationClient();

    public static BBLocationClient getInstance() {
        return instance;
    }

    public void startLocation(Context context) {
    }

    public void enableDebug(boolean enable) {
    }
}
