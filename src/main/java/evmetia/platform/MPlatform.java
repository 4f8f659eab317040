package evmetia.platform;

import android.os.Build;

public class MPlatform {
    /** The Android API level the engine runs on. */
    public static int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }
}
