package unnamed;

import android.os.Environment;

import java.io.File;

/** The folder of recorded videos, and a video's id from its file path. */
public class PathUtils {

    /** External storage xiaokaxiu/video/, created, with a trailing "/". */
    public static String getVideoDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "xiaokaxiu/video");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** "/a/b/123.mp4" gives "123". */
    public static String toScid(String path) {
        return path == null ? "" : FileNames.baseName(path);
    }
}
