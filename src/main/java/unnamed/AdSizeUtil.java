package unnamed;

/** Builds the ad slot size from a width and a height in pixels. */
public class AdSizeUtil {
    public static AdSize create(int width, int height) {
        return AdSize.create(width, height);
    }
}
