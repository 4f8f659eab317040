package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Decodes a picture file; null when it is not one. */
public class BitmapUtils {
    public static Bitmap decodeFile(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeBitmap(String path) {
        return decodeFile(path);
    }
}
