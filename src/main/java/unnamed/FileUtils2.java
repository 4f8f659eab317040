package unnamed;

import java.io.File;

/** Existence and deletion of a file by its path. */
public class FileUtils2 {
    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean delete(String path) {
        return exists(path) && new File(path).delete();
    }
}
