package video.yixia.tv.lab.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The active network as the system reports it.
 */
public final class NetworkInfoHelper {

    private NetworkInfoHelper() {
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "wifi", "mobile"-style type name in lower case, or "none" without a connection. */
    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // a connection without a type name (as some hosts report) counts as unknown
        String name = info.getTypeName();
        return name == null ? "unknown" : name.toLowerCase();
    }
}
