package video.yixia.tv.lab.file;

import android.content.Context;

import java.io.File;

/**
 * A named directory under the app's external files folder (internal files when there is none),
 * created on demand.
 */
public final class DirUtils {

    private DirUtils() {
    }

    public static String getDir(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
