/*
 * Makes scaled, optionally shrunk and blurred copies of bitmaps, with the blur done by a native
 * library loaded when the class is first used. The overloads chain down, filling defaults: radius
 * 0 becomes 25, sizes of 0 or less become 100, dropRate 0 means no shrink. Each path center-crops
 * the source to the target size, draws it through a filtered canvas onto a new bitmap, and for the
 * radius path blurs that bitmap in place. A null source returns a blank bitmap of the target size.
 */
package com.yixia.xlibrary.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ThumbnailUtils;

/**
 * 图像模糊类。采用底层算法。
 */
public class ImageBlur {

    static {
        // If the library can't be loaded, class setup fails and no method here can be used.
        System.loadLibrary("GarvoZaTV");
    }

    /**
     * 将位图进行模糊操作。默认模糊半径25.
     */
    public static Bitmap createBlurredBitmap(Bitmap bm) {
        // Radius 0 is resolved to 25 in the full overload.
        return ImageBlur.createBlurredBitmap(bm, 0);
    }
    /**
     * 将位图进行模糊操作。模糊半径为0时使用默认值25.
     */
    public static Bitmap createBlurredBitmap(Bitmap bm, int blurRadius) {
        // Sizes 0 and 0 become 100 by 100 in the full overload.
        return ImageBlur.createBlurredBitmap(bm, 0, 0, blurRadius);
    }

    /**
     * 将位图进行模糊操作，得到一个经过模糊处理的位图。
     */
    public static Bitmap createBlurredBitmap(Bitmap bm, int destWidth, int destHeight, int blurRadius) {
        // dropRate 0 draws the crop at full size.
        return ImageBlur.createBlurredBitmap(bm, destWidth, destHeight, blurRadius, 0);
    }

    /**
     * 将位图进行模糊操作，得到一个经过模糊处理的位图。
     */
    public static Bitmap createBlurredBitmap(Bitmap bm, int destWidth, int destHeight, int blurRadius, int dropRate) {

        if (destWidth <= 0) {
            destWidth = 100;
        }

        if (destHeight <= 0) {
            destHeight = 100;
        }

        if (bm == null) {
            return Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);
        }

        // The target is clamped to the source, so an 80x60 source with the default 100x100 target
        // gives 80x60.
        if (bm.getWidth() < destWidth) {
            destWidth = bm.getWidth();
        }

        if (bm.getHeight() < destHeight) {
            destHeight = bm.getHeight();
        }

        // The mutable RGB_565 copy is what gets cropped, so the caller's bitmap is not recycled
        // below.
        Bitmap dstBitmap = bm.copy(Bitmap.Config.RGB_565, true);
        // Center-crops and scales to exactly destWidth by destHeight.
        Bitmap destBitmap = ThumbnailUtils.extractThumbnail(dstBitmap, destWidth, destHeight);
        Bitmap centerBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(centerBitmap);
        if (dropRate > 0) {
            // The result keeps its full size; dropRate 2 gives scale 0.5, so a 100x100 crop fills
            // only the top-left 50x50 and the rest stays blank.
            float scale = 1.0f / dropRate;
            canvas.scale(scale, scale);
        }
        Paint paint = new Paint();
        // Filtering smooths the image when the canvas scales it down.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(destBitmap, 0, 0, paint);
        destBitmap.recycle();
        // Blurs centerBitmap in place natively; the ARGB_8888 bitmap is what the native call
        // receives.
        blurBitMap(centerBitmap, (blurRadius == 0 ? 25 : blurRadius));
        return centerBitmap;
    }

    /**
     * The fourth argument is the drop rate, not a radius; this passes it on with an ARGB_8888
     * result.
     */
    public static Bitmap createBlurredArgbBitmap(Bitmap bm, int destWidth, int destHeight, int dropRate) {
        return ImageBlur.createBlurredBitmap(bm, destWidth, destHeight, dropRate, Bitmap.Config.ARGB_8888);
    }

    /**
     * Same crop, scale and draw as the radius path, but with a caller-chosen config and no native
     * blur call.
     */
    public static Bitmap createBlurredBitmap(Bitmap bm, int destWidth, int destHeight, int dropRate, Bitmap.Config resultBmConfig) {

        if (destWidth <= 0) {
            destWidth = 100;
        }

        if (destHeight <= 0) {
            destHeight = 100;
        }

        if (resultBmConfig == null) {
            resultBmConfig = Bitmap.Config.ARGB_8888;
        }

        if (bm == null) {
            return Bitmap.createBitmap(destWidth, destHeight, resultBmConfig);
        }

        if (bm.getWidth() < destWidth) {
            destWidth = bm.getWidth();
        }

        if (bm.getHeight() < destHeight) {
            destHeight = bm.getHeight();
        }

        // No copy is made here, so the crop comes straight from the caller's bitmap.
        Bitmap destBitmap = ThumbnailUtils.extractThumbnail(bm, destWidth, destHeight);
        Bitmap centerBitmap = Bitmap.createBitmap(destWidth, destHeight, resultBmConfig);

        Canvas canvas = new Canvas(centerBitmap);
        if (dropRate > 0) {
            float scale = 1.0f / dropRate;
            canvas.scale(scale, scale);
        }
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(destBitmap, 0, 0, paint);
        // The guard keeps the caller's bitmap from being recycled if the crop returns the same
        // object.
        if (destBitmap != bm) {
            destBitmap.recycle();
        }
        return centerBitmap;
    }

    /**
     * Both are backed by the native library loaded above and change their input in place.
     */
    public static native void blurIntArray(int[] rgbArray, int width, int height, int radius);
    public static native void blurBitMap(Bitmap bitmap, int radius);

    // The names under which the screens call the blur above.

    public static Bitmap blur(Bitmap bm) {
        return createBlurredBitmap(bm);
    }

    public static Bitmap blurBitmap(Bitmap bm) {
        return createBlurredBitmap(bm);
    }

    public static Bitmap blur(Bitmap bm, int blurRadius) {
        return createBlurredBitmap(bm, blurRadius);
    }

    /**
     * Passes its arguments straight to the radius overload, with dropRate 0.
     */
    public static Bitmap scaleBlur(Bitmap bm, int destWidth, int destHeight, int blurRadius) {
        return createBlurredBitmap(bm, destWidth, destHeight, blurRadius);
    }
}
