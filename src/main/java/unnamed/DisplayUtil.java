package unnamed;

import android.content.res.Resources;

/** Sizes of the carousel's ad images: the screen's width, at a 2:1 ratio. */
public class DisplayUtil {
    public static int getAdImageWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getAdImageHeight() {
        return getAdImageWidth() / 2;
    }
}
