package unnamed;

import java.io.File;

/** Whether a cut or encoded video came out: the file exists and is not empty. */
public class VideoFileChecker {

    public static boolean isValidVideo(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
