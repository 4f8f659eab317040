/*
 * Hands out the app-wide image loader.
 */
package tv.yixia.component.third.image;

public final class ImageLoaderFactory {

    public static ImageLoader getLoader() {
        return ImageLoader.getInstance();
    }
}
