/*
 * A RequestManager subclass that hands out GlideRequest builders instead of plain RequestBuilders,
 * which the casts in GlideApp and the typed chains in ImageLoader depend on. The base one-letter
 * factory methods forward to named ones (as, asBitmap, asDrawable, load), and those call super and
 * cast the result. Options given to the protected a(RequestOptions) hook are converted to
 * GlideRequestOptions before they are stored.
 */
package tv.yixia.component.third.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {
    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public RequestBuilder g() {
        return asDrawable();
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public RequestBuilder f() {
        return asBitmap();
    }

    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> cls) {
        // The only constructor call in this class: the manager's a and b plus the requested class
        // build the GlideRequest, and a(Class) below routes here.
        return new GlideRequest<>(a, this, cls, b);
    }

    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        // f() calls asBitmap, which calls the base super.f(), so the pair runs the base method
        // once without looping; the same holds for g() and asDrawable.
        return (GlideRequest) super.f();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest) super.g();
    }

    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String str) {
        return (GlideRequest) super.a(str);
    }

    // Stored options are always GlideRequestOptions so GlideRequest can update them in place.
    @Override
    protected void a(@NonNull RequestOptions requestOptions) {
        // Example: a plain RequestOptions x reaches super.a only as new
        // GlideRequestOptions().apply(x), never as x itself; an object that is already the
        // subclass is passed through as is.
        if (requestOptions instanceof GlideRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new GlideRequestOptions().apply(requestOptions));
        }
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public RequestBuilder a(@NonNull Class cls) {
        return as(cls);
    }

    @Override // com.bumptech.glide.RequestManager
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable String str) {
        return load(str);
    }
}
