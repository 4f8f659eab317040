package unnamed;

import android.content.Context;
import android.os.Build;

/** Whether the phone maker's own push service (Huawei's) can be used. */
public class VendorPushCheck {
    public static boolean isSupported(Context context) {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
