package unnamed;

import android.app.Activity;
import android.os.Environment;

import java.io.File;

/** Size of the app's folder on external storage (what the settings screen clears), as "n KB" or "n.nn MB". */
public class CacheSizeUtils {

    public static String getCacheSize(Activity activity) {
        long size = sizeOf(new File(Environment.getExternalStorageDirectory() + "/xiaokaxiu"));
        if (size >= 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.2f MB", size / (1024f * 1024f));
        }
        return (size + 1023) / 1024 + " KB";
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
