package unnamed;

import com.facebook.imagepipeline.common.ResizeOptions;

/** Decode sizes for Fresco: full-screen pictures, or small ones for blurred backgrounds. */
public class ResizeOptionsUtil {
    private static final int SMALL = 200;

    public static ResizeOptions create(int width, int height) {
        return width > 0 && height > 0 ? new ResizeOptions(width, height) : null;
    }

    /** Screen-sized when large, else a small size that is enough to be blurred. */
    public static ResizeOptions create(boolean large) {
        return large ? create(ScreenUtil.getWidth(), ScreenUtil.getHeight()) : new ResizeOptions(SMALL, SMALL);
    }

    public static ResizeOptions getResizeOptions(boolean large) {
        return create(large);
    }
}
