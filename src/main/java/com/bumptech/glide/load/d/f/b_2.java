/*
 * Holds the Resources given at construction and passes them, together with each incoming Bitmap
 * resource, to one delegate call that yields the BitmapDrawable resource.
 */
package com.bumptech.glide.load.d.f;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.Preconditions;

/**
 * An {@link ResourceTranscoder} that uses an {@link android.content.res.Resources}
 * to convert a {@link Bitmap} resource in to a {@link android.graphics.drawable.BitmapDrawable}
 * resource.
 */
public class b_2 implements ResourceTranscoder<Bitmap, BitmapDrawable> {
  private final Resources resources;

  public b_2(@NonNull Resources resources) {
    // The Resources are stored once and reused for every transcode this instance performs.
    this.resources = Preconditions.checkNotNull(resources);
  }

  @Nullable
  @Override
  public Resource<BitmapDrawable> transcode(@NonNull Resource<Bitmap> toTranscode, @NonNull Options options) {
    // The result comes entirely from the delegate; no per-call state is kept here, so one instance
    // can serve any number of transcodes.
    return LazyBitmapDrawableResource.obtain(resources, toTranscode);
  }
}
