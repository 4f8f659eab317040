/*
 * Both methods delete a file or a whole directory tree, returning false when any single deletion
 * fails.
 */
package video.yixia.tv.lab.file;

import java.io.File;

/**
 * Deletes files and directory trees.
 */
public final class FileUtil {

    private FileUtil() {
    }

    public static boolean deleteFile(File file) {
        return FileUtils.deleteFile(file, true);
    }

    public static boolean delete(File file) {
        return FileUtils.deleteFile(file, true);
    }
}
