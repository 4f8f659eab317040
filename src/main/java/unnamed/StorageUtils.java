package unnamed;

import android.os.Environment;
import android.os.StatFs;

/** The external storage: its root path, whether it is there, and its free space in megabytes. */
public class StorageUtils {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free space of the external storage in MB; 0 when it cannot be read. */
    public static long getAvailableExternalSpace() {
        try {
            StatFs stat = new StatFs(getRootPath());
            return stat.getAvailableBytes() / (1024 * 1024);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
