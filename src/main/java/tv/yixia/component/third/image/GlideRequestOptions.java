/*
 * Subclass of Glide's RequestOptions that pairs every one-letter base method with a descriptively
 * named final method. Each one-letter override only calls its named partner. Each named method
 * calls the base class's one-letter method of the same signature through super and casts the
 * result to GlideRequestOptions. Calling either name therefore runs the base implementation once,
 * with no loop, because the super call skips the override. Each cast succeeds only when the base
 * method returns a GlideRequestOptions, which GlideRequest and GlideRequests depend on when they
 * test instanceof and update options through the named methods.
 */
package tv.yixia.component.third.image;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    /**
     * Path: a(multiplier) calls sizeMultiplier, which calls super.a(multiplier); the FloatRange
     * annotation documents 0.0 to 1.0, but nothing here checks the value.
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@FloatRange(from = 0.0d, to = 1.0d) float multiplier) {
        return sizeMultiplier(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(boolean skip) {
        return skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull DiskCacheStrategy strategy) {
        return diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull Priority priority) {
        return priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@DrawableRes int resId) {
        return placeholder(resId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(boolean onlyCache) {
        return onlyRetrieveFromCache(onlyCache);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(int width, int height) {
        return override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Key key) {
        return signature(key);
    }

    /**
     * b() and clone() both end in copy, so Object.clone callers get the same duplication path as
     * the one-letter and named forms.
     */
    @Override
    @CheckResult
    public RequestOptions b() {
        return copy();
    }

    /**
     * Overrides Object.clone without calling it; the duplicate comes from super.b() reached
     * through copy, and its static type here is plain Object.
     */
    @Override
    @CheckResult
    public Object clone() {
        return copy();
    }

    @Override
    @CheckResult
    @NonNull
    public <T> RequestOptions a(@NonNull Option<T> option, @NonNull T value) {
        return set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Class<?> cls) {
        return resourceClass(cls);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull DecodeFormat decodeFormat) {
        return format(decodeFormat);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions c() {
        return copyCache();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull DownsampleStrategy strategy) {
        return downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions d() {
        return copyTransform();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions b(@NonNull Transformation<Bitmap> transformation) {
        return transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions e() {
        return copyLock();
    }

    /**
     * GlideRequest and GlideRequests convert a plain RequestOptions x into this subclass with new
     * GlideRequestOptions().apply(x), which reaches this pair and then super.a(x).
     */
    @Override
    @CheckResult
    @NonNull
    public RequestOptions a(@NonNull RequestOptions options) {
        return apply(options);
    }

    /**
     * Unlike the rest, f and g and their named partners lack CheckResult, so lint will not flag a
     * caller that ignores their return value.
     */
    @Override
    @NonNull
    public RequestOptions f() {
        return lockOptions();
    }

    @Override
    @NonNull
    public RequestOptions g() {
        return autoCloneOptions();
    }

    /**
     * The named methods are final, so a subclass cannot override them and break the pairing
     * between a named method and its super call.
     */
    @CheckResult
    @NonNull
    public final GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0d, to = 1.0d) float multiplier) {
        // Example: new GlideRequestOptions().sizeMultiplier(0.5f) runs super.a(0.5f) and casts the
        // result, so the chain keeps the named, typed methods.
        return (GlideRequestOptions) super.a(multiplier);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestOptions) super.a(skip);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions placeholder(@DrawableRes int resId) {
        return (GlideRequestOptions) super.a(resId);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions onlyRetrieveFromCache(boolean onlyCache) {
        return (GlideRequestOptions) super.b(onlyCache);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions signature(@NonNull Key key) {
        return (GlideRequestOptions) super.b(key);
    }

    @CheckResult
    public final GlideRequestOptions copy() {
        return (GlideRequestOptions) super.b();
    }

    @CheckResult
    @NonNull
    public final <T> GlideRequestOptions set(@NonNull Option<T> option, @NonNull T value) {
        // The shared type parameter ties value to option at compile time; an Option<Integer>
        // accepts only an Integer.
        return (GlideRequestOptions) super.a(option, value);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions resourceClass(@NonNull Class<?> cls) {
        return (GlideRequestOptions) super.b(cls);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.a(decodeFormat);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions copyCache() {
        return (GlideRequestOptions) super.c();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions copyTransform() {
        return (GlideRequestOptions) super.d();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions copyLock() {
        return (GlideRequestOptions) super.e();
    }

    @CheckResult
    @NonNull
    public final GlideRequestOptions apply(@NonNull RequestOptions options) {
        // Reached both as apply and through the override a(RequestOptions), so the argument is
        // passed to super.a exactly once.
        return (GlideRequestOptions) super.a(options);
    }

    @NonNull
    public final GlideRequestOptions lockOptions() {
        return (GlideRequestOptions) super.f();
    }

    @NonNull
    public final GlideRequestOptions autoCloneOptions() {
        return (GlideRequestOptions) super.g();
    }
}
