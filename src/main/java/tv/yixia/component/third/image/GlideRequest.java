/*
 * Typed request builder that GlideRequests hands out. It extends RequestBuilder and, like
 * GlideRequestOptions, pairs the base class's one-letter methods with named methods that call
 * super and cast back to GlideRequest. The option setters (diskCacheStrategy, priority,
 * placeholder, skipMemoryCache) replace b and return this. A chain such as
 * load(url).placeholder(id) therefore keeps working on one builder object. load, apply and copy
 * delegate to the base and cast, which succeeds only while the base returns a GlideRequest.
 */
package tv.yixia.component.third.image;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Used by GlideRequests.as to start a new builder for a requested resource class.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> cls, @NonNull Context context) {
        super(glide, requestManager, cls, context);
    }

    /**
     * Derives a builder for another resource class from an existing one; asFile uses it to switch
     * to File.
     */
    GlideRequest(@NonNull Class<TranscodeType> cls, @NonNull RequestBuilder<?> requestBuilder) {
        super(cls, requestBuilder);
    }

    @CheckResult
    @NonNull
    protected GlideRequest<File> asFile() {
        // The new File builder then receives this builder's a through apply, before it is
        // returned.
        return new GlideRequest<>(File.class, this).apply(a);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // If a() already yields a GlideRequestOptions, the named setter runs on it. Otherwise a
        // new GlideRequestOptions is built by applying b first and then the setter, so earlier
        // settings in b survive the conversion. Either way the result is stored in b.
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).diskCacheStrategy(strategy);
        } else {
            b = new GlideRequestOptions().apply(b).diskCacheStrategy(strategy);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).priority(priority);
        } else {
            b = new GlideRequestOptions().apply(b).priority(priority);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resId) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).placeholder(resId);
        } else {
            b = new GlideRequestOptions().apply(b).placeholder(resId);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        if (a() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) a()).onlyRetrieveFromCache(skipMemoryCache);
        } else {
            b = new GlideRequestOptions().apply(b).onlyRetrieveFromCache(skipMemoryCache);
        }
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String str) {
        // The cast is valid only if super.a(str) returns a GlideRequest; callers then keep the
        // typed setters for chaining.
        return (GlideRequest) super.a(str);
    }

    @Override
    @CheckResult
    public RequestBuilder b() {
        return copy();
    }

    @CheckResult
    public GlideRequest<TranscodeType> copy() {
        return (GlideRequest) super.b();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions requestOptions) {
        return (GlideRequest) super.a(requestOptions);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object obj) {
        return (GlideRequest) super.a(obj);
    }

    /**
     * The base-class hooks a(...) and d() forward to the named methods, so code holding a plain
     * RequestBuilder still reaches this class; the named methods call super, so there is no
     * recursion.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@NonNull RequestOptions requestOptions) {
        return apply(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable Object obj) {
        return load(obj);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable String str) {
        return load(str);
    }

    @Override
    @CheckResult
    @NonNull
    protected RequestBuilder d() {
        return asFile();
    }

    /**
     * Sends Object.clone to copy, so cloning gives the same result as b() and copy().
     */
    @Override
    @CheckResult
    public Object clone() {
        return copy();
    }
}
