package unnamed;

import android.os.Environment;

import java.io.File;

/** The folder where imported videos are cut to before they are published. */
public class PathUtil {

    /** External storage xiaokaxiu/video/cache/, created, with a trailing "/". */
    public static String getVideoCacheDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "xiaokaxiu/video/cache");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
