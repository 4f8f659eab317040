/*
 * Static lookups of device facts. Screen size comes from the context's display metrics, dp
 * conversion is handed to DensityUtils, and version checks compare Build.VERSION.SDK_INT with
 * platform constants. Model and maker strings come from Build, storage state from Environment, and
 * the processor name from reading /proc/cpuinfo line by line. No method keeps state, so they can
 * be called in any order.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Facts about the device: screen, model, system and storage. */
public class DeviceUtils {

    /**
     * Raw pixels from the display metrics of the context's resources, not dp.
     */
    public static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }
    public static int getScreenHeight(Context context) { return context.getResources().getDisplayMetrics().heightPixels; }
    /**
     * Both conversion names call the same DensityUtils method, so they always agree.
     */
    public static int dp2px(Context context, float dp) { return DensityUtils.dp2px(context, dp); }
    public static int dipToPx(Context context, float dp) { return DensityUtils.dp2px(context, dp); }

    /** Automated test runs are switched on by the debug settings only. */
    public static boolean isAutoTestEnabled() { return AppSettings.isDebug; }

    /** MediaCodec hardware encoding is there from Android 4.3 on. */
    public static boolean isHardwareEncodingSupported() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2; }

    /** From Android 10 on, files go through the app's own storage folders. */
    public static boolean useNewStorageApi() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q; }

    /**
     * True for every state other than mounted, so read-only media and removed media both count as
     * disabled.
     */
    public static boolean isExternalCacheDisabled() { return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()); }
    public static boolean isExternalStorageRemovable() { return Environment.isExternalStorageRemovable(); }
    public static boolean isGingerbreadOrLater() { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD; }
    /**
     * getModel and getDeviceModel return the same Build.MODEL string.
     */
    public static String getModel() { return Build.MODEL; }
    public static String getDeviceModel() { return Build.MODEL; }
    public static String getManufacturer() { return Build.MANUFACTURER; }
    public static int getSdkVersion() { return Build.VERSION.SDK_INT; }
    public static String getReleaseVersion() { return Build.VERSION.RELEASE; }

    /** The processor line of /proc/cpuinfo ("Hardware" or "model name"), "" when unreadable. */
    public static String getCpuInfo() {
        // Declared outside the try so the finally block can close it.
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The first line that starts with either key wins. "model name : X" gives "X". A
                // line with no colon makes indexOf return -1, so the whole line is kept, trimmed.
                if (line.startsWith("Hardware") || line.startsWith("model name")) {
                    return line.substring(line.indexOf(':') + 1).trim();
                }
            }
        } catch (IOException ignored) {
        } finally {
            // The finally also runs on the early return inside the loop, so the reader is closed
            // on every path.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached when the file cannot be read or no line matches.
        return "";
    }
}
