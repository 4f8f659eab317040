package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/** The device as the live framework reports it: an id from the device id, its model name and screen size. */
public class DeviceInfo {
    private final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    /** A positive number made from the stored device id. */
    public long getId() {
        String deviceId = PrefsManager.getInstance() == null ? "" : PrefsManager.getInstance().getString("DeviceId", "");
        return deviceId.hashCode() & 0x7fffffffL;
    }

    public String getName() {
        return Build.MODEL;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
