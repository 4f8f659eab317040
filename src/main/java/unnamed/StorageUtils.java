package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The external storage: its root path, whether it is there, and its free space in megabytes; and
 * folders and files under the app's external files folder (its internal one when there is none).
 */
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

    /** The folder, created; null when it cannot be. */
    public static File getDirectory(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static File getFile(Context context, String name) {
        return getDirectory(context, name);
    }

    /** The file in the folder; null when it is not there. */
    public static File getFile(Context context, String dirName, String fileName) {
        File dir = getDirectory(context, dirName);
        File file = dir == null ? null : new File(dir, fileName);
        return file != null && file.exists() ? file : null;
    }
}
