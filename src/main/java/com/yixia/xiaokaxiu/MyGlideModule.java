/*
 * Configures Glide's caches, replacing its default memory and disk caches only when external
 * storage is usable.
 */
package com.yixia.xiaokaxiu;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;

import unnamed.StorageUtils;

/**
 * Image loader configuration: sets memory and disk cache sizes when external storage is usable.
 */
public class MyGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Both checks must pass, and the free-space value must exceed 100; otherwise Glide keeps
        // its default caches.
        if (StorageUtils.isExternalStorageAvailable() && StorageUtils.getAvailableExternalSpace() > 100) {
            // 5*1024*1024 = 5,242,880 bytes of in-memory cache.
            builder.setMemoryCache(new LruResourceCache(5*1024*1024));
            // The 80 MiB (83,886,080 bytes) disk cache sits under xiaokaxiu/image on external
            // storage.
            builder.setDiskCache(new DiskLruCacheFactory(Environment.getExternalStorageDirectory()+"/xiaokaxiu/image", 80*1024*1024));
        }
    }

    /**
     * Registers nothing, so Glide's default components stay in use.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
