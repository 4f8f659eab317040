package unnamed;

import android.content.Context;

/** Network state and the device id sent with the live wallet's requests. */
public class NetworkUtil {
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }
}
