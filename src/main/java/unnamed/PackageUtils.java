package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/** Package checks: whether a package is installed on the device, and whether a package name is this app's own. */
public class PackageUtils {

    private static final String XIAOKAXIU_PACKAGE = "com.yixia.xiaokaxiu";

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isXiaokaxiuPackage(String packageName) {
        return XIAOKAXIU_PACKAGE.equals(packageName);
    }
}
