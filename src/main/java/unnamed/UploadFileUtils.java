package unnamed;

import java.io.File;

/** Helpers of the upload kit. */
public class UploadFileUtils {

    /** The scid of an uploaded video: its file's name without the extension ("/v/abc.mp4" gives "abc"). */
    public static String getScid(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
