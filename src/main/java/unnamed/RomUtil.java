package unnamed;

import android.os.Build;

/** Facts about the phone maker's system (the target ROM is Xiaomi's MIUI). */
public class RomUtil {

    public static boolean isTargetRom() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getRomVersion() {
        return isTargetRom() ? Build.VERSION.INCREMENTAL : "";
    }

    public static boolean supportsStatusBarLightMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
