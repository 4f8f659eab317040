package com.yixia.xiaokaxiu;

import android.content.Context;
import android.os.Environment;

import unnamed.DiskCacheFactory;
import unnamed.ImageLoader;
import unnamed.ImageLoaderBuilder;
import unnamed.ImageLoaderModule;
import unnamed.LruMemoryCache;
import unnamed.StorageUtils;

/**
 * Image loader configuration: sets memory and disk cache sizes when external storage is usable.
 */
public class MyGlideModule implements ImageLoaderModule {
    @Override
    public void applyOptions(Context context, ImageLoaderBuilder builder) {
        // Unless external storage is usable with free space above 100, nothing is set and the
        // builder keeps its existing caches.
        if (StorageUtils.isExternalStorageAvailable() && StorageUtils.getAvailableExternalSpace() > 100) {
            // Limits are 5*1024*1024 = 5,242,880 for memory and 80*1024*1024 = 83,886,080 for
            // disk.
            builder.setMemoryCache(new LruMemoryCache(5*1024*1024));
            builder.setDiskCacheFactory(new DiskCacheFactory(Environment.getExternalStorageDirectory()+"/xiaokaxiu/image", 80*1024*1024));
        }
    }

    @Override
    public void registerComponents(Context context, ImageLoader glide) {
    }
}
