/*
 * A RequestManager subclass that hands out GlideRequest builders instead of plain RequestBuilders,
 * which the casts in GlideApp and the typed chains in ImageLoader depend on. The factory methods
 * (as, asBitmap, asDrawable, load) call super and cast the result. Options given to
 * setRequestOptions are converted to GlideRequestOptions before they are stored.
 */
package tv.yixia.component.third.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> cls) {
        // The only constructor call in this class: the manager's glide and context plus the
        // requested class build the GlideRequest.
        return new GlideRequest<>(glide, this, cls, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String str) {
        return (GlideRequest<Drawable>) super.load(str);
    }

    // Stored options are always GlideRequestOptions so GlideRequest can update them in place.
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Example: a plain RequestOptions x reaches super only as new
        // GlideRequestOptions().apply(x), never as x itself; an object that is already the
        // subclass is passed through as is.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }
}
