package unnamed;

import android.graphics.Bitmap;

public class BitmapUtil {
    /** A new bitmap of the given size, or null when the size is empty. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return null;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }
}
