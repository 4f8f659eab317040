/*
 * Glide transformation that center-crops a bitmap to the requested size, then redraws it with
 * rounded corners. The corner radius is fixed in pixels when the object is built.
 */
package com.yixia.xiaokaxiu.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends CenterCrop {

    private float radius = 0f;

    public RoundedCornersTransformation(int dp) {
        super();
        // Converts dp to pixels using the system density, e.g. 8 dp at density 3.0 gives 24 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the source exactly outWidth by outHeight, so the rounded rectangle
        // spans the final size.
        Bitmap source = super.transform(pool, toTransform, outWidth, outHeight);
        return applyRoundCorners(pool, source);
    }

    private Bitmap applyRoundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // A pooled bitmap is reused when one of the right size and config exists; otherwise a new
        // one is allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The CLAMP shader maps source pixels one to one onto the rectangle, so only pixels inside
        // the rounded corners get drawn.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
