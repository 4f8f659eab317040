/*
 * The app-wide ImageLoader: one shared instance (getInstance, getLoader) with the loadImage and
 * displayImage names its callers use, each going to the matching ImageLoader.load.
 */
package tv.yixia.component.third.image;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

public class ImageLoader2 extends ImageLoader {

    private static final ImageLoader2 INSTANCE = new ImageLoader2();

    public static ImageLoader2 getInstance() {
        return INSTANCE;
    }

    public static ImageLoader2 getLoader() {
        return INSTANCE;
    }

    public void loadImage(Context context, ImageView imageView, String url, int resId) {
        load(context, imageView, url, resId);
    }

    public void loadImage(Context context, @NonNull ImageView imageView, String url, RequestOptions requestOptions) {
        load(context, imageView, url, requestOptions);
    }

    public void loadImage(Fragment fragment, @NonNull ImageView imageView, String url, RequestOptions requestOptions) {
        load(fragment, imageView, url, requestOptions);
    }

    public void displayImage(Context context, ImageView imageView, String url, int resId) {
        load(context, imageView, url, resId);
    }
}
