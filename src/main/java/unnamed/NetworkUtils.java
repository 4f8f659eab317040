/*
 * Static helpers over ConnectivityManager and WifiManager. Every connectivity check comes down to
 * the active NetworkInfo being present and connected, and the Wi-Fi helper reads the current
 * connection info.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.yixia.libs.android.SXBaseApplication;

/** The network state. */
public class NetworkUtils {

    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager yields null, which isNetworkAvailable treats as offline.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected() {
        // Without an application instance this returns false rather than failing.
        return SXBaseApplication.getInstance() != null && isNetworkAvailable(SXBaseApplication.getInstance());
    }

    /** The BSSID of the Wi-Fi access point, "" when there is none. */
    public static String getBssid(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // Null connection info and a null BSSID both give the empty string.
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /** Whether the beauty effects' licence was granted; no licence server answers, so never. */
    public static boolean isAuthorized(Context context) {
        return false;
    }
}
