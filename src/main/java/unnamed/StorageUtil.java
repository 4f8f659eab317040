package unnamed;

import android.content.Context;
import android.os.Environment;

/** The external storage root and its free space in megabytes. */
public class StorageUtil {

    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static double getAvailableSpace(Context context) {
        return StorageUtils.getAvailableExternalSpace();
    }
}
