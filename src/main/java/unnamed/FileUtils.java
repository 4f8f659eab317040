package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/** Text and file checks of the old screens. */
public class FileUtils {

    public static boolean isEmpty(String text) { return text == null || text.length() == 0; }
    public static boolean isNotEmpty(String text) { return !isEmpty(text); }
    public static boolean isBlank(String text) { return text == null || text.trim().length() == 0; }

    /** Whether the path is an existing file. */
    public static boolean checkFile(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Whether the app's external folder dir holds the file name. */
    public static boolean exists(String dir, String name, Context context) {
        File folder = context.getExternalFilesDir(dir);
        return name != null && folder != null && new File(folder, name).exists();
    }

    public static boolean hasFile(String dir, String name, Context context) {
        return exists(dir, name, context);
    }

    /** The folder under the external storage root, created, with a trailing "/". */
    public static String getStorageDirPath(String dir) {
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        return folder.getAbsolutePath() + "/";
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Deletes the file at the path when it exists. */
    public static boolean delete(String path) {
        return exists(path) && new File(path).delete();
    }

    public static boolean createDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }
}
