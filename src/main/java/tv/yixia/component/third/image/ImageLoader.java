/*
 * Loads image URLs into ImageViews through GlideApp. Every call is guarded by isValidContext, so
 * nothing starts for a null, finishing or destroyed Activity. The overloads differ in how the
 * request is scoped, by Activity, Fragment or plain Context. They also differ in whether they take
 * a placeholder resource id or a full RequestOptions. preload starts a fetch with no view through
 * the same builder chain at Priority.LOW. One shared instance (getInstance, getLoader) also has the
 * loadImage and displayImage names its callers use, each going to the matching load.
 */
package tv.yixia.component.third.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static ImageLoader getLoader() {
        return INSTANCE;
    }

    public void load(Activity activity, ImageView imageView, String url, int resId) {
        if (!isValidContext(activity)) {
            return;
        }
        GlideApp.with(activity).load(url).placeholder(resId).into(new DrawableImageViewTarget(imageView));
    }

    public void load(Context context, ImageView imageView, String url, int resId) {
        if (!isValidContext(context)) {
            return;
        }
        // The cast selects the Activity overload of GlideApp.with at compile time; any other
        // Context uses the Context overload.
        if (context instanceof Activity) {
            GlideApp.with((Activity) context).load(url).placeholder(resId).into(new DrawableImageViewTarget(imageView));
        } else {
            GlideApp.with(context).load(url).placeholder(resId).into(new DrawableImageViewTarget(imageView));
        }
    }

    public void preload(Context context, String url) {
        if (!isValidContext(context)) {
            return;
        }
        GlideApp.with(context).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.LOW).preload();
    }

    /**
     * Returns false for null, and for an Activity that is finishing or, from API 17 where
     * Activity.isDestroyed exists, destroyed. Any other Context, such as an Application, always
     * passes. Example: on API 16 a destroyed Activity that is not finishing passes, because only
     * isFinishing is checked there.
     */
    public static boolean isValidContext(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
                return true;
            } else if (activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    public void load(Fragment fragment, @NonNull ImageView imageView, String url, RequestOptions requestOptions) {
        // A null fragment, or one not attached so that getActivity returns null, is rejected
        // before GlideApp.with sees it.
        if (!isValidContext(fragment == null ? null : fragment.getActivity())) {
            return;
        }
        GlideApp.with(fragment).load(url).apply(requestOptions).into(new DrawableImageViewTarget(imageView));
    }

    public void load(Context context, @NonNull ImageView imageView, String url, RequestOptions requestOptions) {
        if (!isValidContext(context)) {
            return;
        }
        // Same Activity-versus-Context split as the placeholder overload above; the caller's
        // RequestOptions is applied before the target is attached.
        if (context instanceof Activity) {
            GlideApp.with((Activity) context).load(url).apply(requestOptions).into(new DrawableImageViewTarget(imageView));
        } else {
            GlideApp.with(context).load(url).apply(requestOptions).into(new DrawableImageViewTarget(imageView));
        }
    }

    public void load(Activity activity, @NonNull ImageView imageView, String url, RequestOptions requestOptions) {
        if (!isValidContext(activity)) {
            return;
        }
        GlideApp.with(activity).load(url).apply(requestOptions).into(new DrawableImageViewTarget(imageView));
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
