/*
 * An ImageView that decodes a local file into a bitmap it owns and recycles by hand. Each load
 * recycles the previous bitmap first. The path is remembered only after a successful decode, so
 * onAttachedToWindow can decode it again after detaching has recycled the bitmap. setImageUrl
 * behaves exactly like setImagePath, treating its argument as a file path.
 */
package com.yixia.camera.demo.ui.record.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageExceptionLogger;
import unnamed.StringUtils;

public class BitmapImageView extends ImageView {

    public BitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitmapImageView(Context context) {
        super(context);
    }

    /**
     * The bitmap this view decoded and must recycle; null when nothing is loaded.
     */
    private Bitmap bitmap;

    /**
     * Last path that decoded successfully; recycling does not clear it, which is what allows
     * reloading on reattach.
     */
    private String imagePath;

    /**载入一个本地图片*/
    public void setImagePath(String imagePath) {
        // Recycling before decoding keeps the old and new bitmaps out of memory at the same time.
        // If the decode then fails, the view stays empty but imagePath keeps its earlier value.
        recycleBitmap();
        if (StringUtils.isNotEmpty(imagePath)) {
            try {
                // decodeFile returns null for a missing or undecodable file and decodes at full
                // size, which is why OutOfMemoryError is caught.
                bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null && !bitmap.isRecycled()) {
                    this.imagePath = imagePath;
                    setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError oom) {
                ImageExceptionLogger.log(oom);
            } catch (Exception e) {
                ImageExceptionLogger.log(e);
            }
        }
    }

    /**载入图片, 按本地文件路径解码*/
    public void setImageUrl(String imageUrl) {
        recycleBitmap();
        if (StringUtils.isNotEmpty(imageUrl)) {
            try {
                bitmap = BitmapFactory.decodeFile(imageUrl);
                if (bitmap != null && !bitmap.isRecycled()) {
                    this.imagePath = imageUrl;
                    setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError oom) {
                ImageExceptionLogger.log(oom);
            } catch (Exception e) {
                ImageExceptionLogger.log(e);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (StringUtils.isNotEmpty(imagePath)) {
            // The bitmap was recycled on detach, so the file is decoded again from disk.
            setImagePath(imagePath);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmap();
    }

    /**
     * 回收内存
     */
    public void recycleBitmap() {
        // Can be called repeatedly; the field is nulled after the first call. The view lets go of
        // the bitmap before it is recycled, so no later draw uses it.
        if (bitmap != null) {
            setImageDrawable(null);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
        }
    }
}
