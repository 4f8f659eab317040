package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Files of the old screens, under the external storage root (root dir set by the Application). */
public class FileUtil {
    private static String rootDir = "xiaokaxiu/";

    public static void setRootDir(String dir) {
        rootDir = dir;
    }

    public String getRootPath() {
        return storage() + "/" + rootDir;
    }

    private static String storage() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether the path exists as given or under the external storage root. */
    public static boolean exists(String path) {
        return path != null && (new File(path).exists() || existsInStorage(path));
    }

    public static boolean exists(String dir, String name) {
        return new File(dir, name).exists();
    }

    /** Whether the path, taken under the external storage root, exists. */
    public static boolean existsInStorage(String path) {
        return new File(storage() + path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Writes the stream to the external storage root + dir + name; null when it fails. */
    public static File writeToStorage(String dir, String name, InputStream input) {
        if (input == null) {
            return null;
        }
        File folder = new File(storage() + dir);
        folder.mkdirs();
        File file = new File(folder, name);
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static File writeToFile(String dir, String name, InputStream input) { return writeToStorage(dir, name, input); }
    public static File saveStream(String dir, String name, InputStream input) { return writeToStorage(dir, name, input); }
    public static File saveAssetFile(String dir, String name, InputStream input) { return writeToStorage(dir, name, input); }
}
