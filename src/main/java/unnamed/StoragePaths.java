package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Folders of the app's files. */
public class StoragePaths {

    /** The app's external files folder of that name (internal files when there is none), created. */
    public static String getPath(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static String getDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "xiaokaxiu/download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
