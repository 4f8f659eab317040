/*
 * ImageView that decodes a local image file into a bitmap it owns and recycles that bitmap
 * whenever a new one is set or the view is detached. The path is kept after a successful decode,
 * so attaching the view again decodes the same file anew. The two setters behave the same.
 */
package com.yixia.camera.record.ui.record.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.AppLog;
import unnamed.FileUtils;

public class BitmapImageView extends ImageView {
    private Bitmap bitmap;
    private String imagePath;

    public BitmapImageView(Context context) {
        super(context);
    }

    public BitmapImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImagePath(String path) {
        // The old bitmap is freed before decoding, so a failed decode leaves the view empty while
        // imagePath still holds the last good path.
        releaseBitmap();
        if (FileUtils.checkFile(path)) {
            try {
                this.bitmap = BitmapFactory.decodeFile(path);
                // decodeFile returns null for data it cannot decode; only a usable bitmap is shown
                // and its path kept.
                if (!(this.bitmap == null || this.bitmap.isRecycled())) {
                    this.imagePath = path;
                    setImageBitmap(this.bitmap);
                }
            } catch (OutOfMemoryError e) {
                AppLog.logError(e);
            } catch (Exception e) {
                AppLog.logError(e);
            }
        }
    }

    public void setImageUrl(String path) {
        releaseBitmap();
        if (FileUtils.checkFile(path)) {
            try {
                this.bitmap = BitmapFactory.decodeFile(path);
                if (!(this.bitmap == null || this.bitmap.isRecycled())) {
                    this.imagePath = path;
                    setImageBitmap(this.bitmap);
                }
            } catch (OutOfMemoryError e) {
                AppLog.logError(e);
            } catch (Exception e) {
                AppLog.logError(e);
            }
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the image freed by onDetachedFromWindow.
        if (FileUtils.checkFile(this.imagePath)) {
            setImagePath(this.imagePath);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseBitmap();
    }

    /**
     * Can be called repeatedly, because the field is null after the first call. The view lets go
     * of the bitmap before it is recycled, so no later draw uses it.
     */
    public void releaseBitmap() {
        if (this.bitmap != null) {
            setImageDrawable(null);
            if (!this.bitmap.isRecycled()) {
                this.bitmap.recycle();
            }
            this.bitmap = null;
        }
    }
}
