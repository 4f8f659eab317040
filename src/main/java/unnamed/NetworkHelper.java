/*
 * Reports the active network as one of three codes read from ConnectivityManager, and returns
 * AppEnv.getAmd() from getMaid.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The current network as the statistics report it, and the device's measurement id. */
public class NetworkHelper {
    /** Network codes: 0 none, 1 wifi, 2 mobile. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    private final Context context;

    public NetworkHelper(Context context) {
        // Only the application context is kept, so a passed Activity is not held by this helper.
        this.context = context.getApplicationContext();
    }

    public int getNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No ConnectivityManager, no active network, or a network that is not connected all give
        // NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, for example ethernet, counts as NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public int getNetworkType() {
        return getNetwork();
    }

    public String getMaid() {
        return AppEnv.getAmd();
    }
}
