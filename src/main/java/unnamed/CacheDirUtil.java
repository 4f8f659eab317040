package unnamed;

import android.content.Context;

import java.io.File;

/** A fresh cache folder for the thumbnails of a video being cut, and removing a folder. */
public class CacheDirUtil {

    /** &lt;cache&gt;/thumbnail/&lt;now&gt;, created. */
    public static String createThumbnailDir(Context context) {
        File dir = new File(new File(context.getCacheDir(), "thumbnail"), String.valueOf(System.currentTimeMillis()));
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Deletes the folder with all it holds. */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }
}
