package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

/** Snapshot values for the performance log: memory in use, free and total data space, screen brightness. */
public class DeviceInfoUtils {
    private static final DeviceInfoUtils INSTANCE = new DeviceInfoUtils();

    public static DeviceInfoUtils getInstance() {
        return INSTANCE;
    }

    /** Heap bytes in use by this process. */
    public String getMemory() {
        Runtime runtime = Runtime.getRuntime();
        return String.valueOf(runtime.totalMemory() - runtime.freeMemory());
    }

    /** Free bytes on the data partition. */
    public String getDisk() {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes());
    }

    /** Total bytes of the data partition. */
    public String getTotalSpace() {
        return String.valueOf(new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes());
    }

    /** Screen brightness setting, 0 to 255; empty when it can't be read. */
    public String getBrightness(Context context) {
        try {
            return String.valueOf(Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        } catch (Settings.SettingNotFoundException e) {
            return "";
        }
    }
}
