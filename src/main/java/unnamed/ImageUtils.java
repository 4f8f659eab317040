package unnamed;

import android.graphics.BitmapFactory;

/** Image helpers of the engine screens. */
public class ImageUtils {

    /** The width and height in pixels of the image file, {0, 0} when it cannot be read. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
