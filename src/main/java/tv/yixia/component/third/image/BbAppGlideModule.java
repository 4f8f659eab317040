/*
 * Configures the app-wide Glide instance. applyOptions sets the log level, memory sizing, a disk
 * cache component, the default request options and the view tag id, then defers to the base class.
 * registerComponents sends GlideUrl loads through an OkHttp-backed loader whose client comes from
 * UnsafeOkHttpClient. Manifest-declared modules are ignored, so all configuration comes from this
 * class.
 */
package tv.yixia.component.third.image;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

import java.io.InputStream;

import yi.yichen.com.bbimg.R;

public class BbAppGlideModule extends AppGlideModule {

    /**
     * Built on the first applyOptions call and reused if applyOptions runs again on the same
     * module object.
     */
    private MemorySizeCalculator memoryCalculator;

    @Override // com.bumptech.glide.module.AppGlideModule
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        builder.setLogLevel(Log.WARN);
        if (memoryCalculator == null) {
            memoryCalculator = new MemorySizeCalculator.Builder(context).setMemoryCacheScreens(0.25f).setBitmapPoolScreens(0.15f).build();
        }
        builder.setMemorySizeCalculator(memoryCalculator);
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 31457280));
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).centerCrop().format(DecodeFormat.PREFER_RGB_565);
        // On API 26 and above the default options get one more call, disallowHardwareConfig(), on
        // the object built so far; below 26 they are used as built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requestOptions = requestOptions.disallowHardwareConfig();
        }
        builder.setDefaultRequestOptions(requestOptions);
        // Makes Glide's ViewTarget keep its request under this app resource id rather than in the
        // view's plain tag.
        ViewTarget.setTagId(R.id.id_glide_image_target);
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The client from createUnsafeOkHttpClient is wrapped in an OkHttpUrlLoader.Factory for
        // GlideUrl to InputStream loads; a failure creating that client surfaces here as a
        // RuntimeException.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(UnsafeOkHttpClient.createUnsafeOkHttpClient()));
    }
}
