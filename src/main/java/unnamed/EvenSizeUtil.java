package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;
import com.lorleria.mvpowerlibrary.wrapper.MVESize;

/**
 * Size and asset-path helpers of the record/edit engine. Encoders need even frame sizes, and
 * bundled effects are named "asset://" plus their path under the app's assets.
 */
public class EvenSizeUtil {
    public static final String ASSET_PREFIX = "asset://";
    private static final String PLAIN_FILTER_FILE = ASSET_PREFIX + "filter/plain/scene.xml";
    private static final String ALT_PLAIN_FILTER_FILE = ASSET_PREFIX + "filter/plain2/scene.xml";
    private static final String HOLDER_FILTER_FILE = ASSET_PREFIX + "filter/holder/scene.xml";

    /** Drops an odd last pixel: 721 becomes 720. */
    /** Joins a folder and a name with one "/" between them. */
    public static String join(String folder, String name) {
        return folder.endsWith("/") ? folder + name : folder + "/" + name;
    }

    public static int toEvenSize(int size) {
        return size & ~1;
    }

    /** Rounds an odd size up: 721 becomes 722. */
    public static int roundToEven(int size) {
        return (size + 1) & ~1;
    }

    public static boolean sameSize(MVESize a, MVESize b) {
        if (a == null || b == null) {
            return a == b;
        }
        return a.getWidth() == b.getWidth() && a.getHeight() == b.getHeight();
    }

    /** The largest size of the reference's aspect ratio that fits in width x height. */
    public static MVESize getFitSize(int referWidth, int referHeight, int width, int height) {
        if (referWidth <= 0 || referHeight <= 0) {
            return new MVESize(width, height);
        }
        if ((long) width * referHeight <= (long) height * referWidth) {
            return new MVESize(width, (int) ((long) width * referHeight / referWidth));
        }
        return new MVESize((int) ((long) height * referWidth / referHeight), height);
    }

    public static String toAssetPath(String path) {
        if (path == null || path.startsWith(ASSET_PREFIX)) {
            return path;
        }
        return ASSET_PREFIX + (path.startsWith("/") ? path.substring(1) : path);
    }

    public static String getAssetFilePath(String path) {
        return toAssetPath(path);
    }

    /** The bundled filter that changes nothing. */
    public static MVEFilter getPlainFilterFile() {
        return new MVEFilter(PLAIN_FILTER_FILE, 1.0f);
    }

    /** A second bundled filter that changes nothing. */
    public static MVEFilter getAltPlainFilterFile() {
        return new MVEFilter(ALT_PLAIN_FILTER_FILE, 1.0f);
    }

    /** The filter that only holds the place of the subtitle layer. */
    public static MVEFilter createHolderFilter() {
        return new MVEFilter(HOLDER_FILTER_FILE, 1.0f);
    }
}
