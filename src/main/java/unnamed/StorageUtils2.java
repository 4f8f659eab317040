package unnamed;

import android.content.Context;

import java.io.File;

/** Folders and files under the app's external files folder (its internal one when there is none). */
public class StorageUtils2 {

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
