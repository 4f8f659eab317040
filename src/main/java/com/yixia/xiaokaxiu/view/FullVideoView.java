/*
 * Centre-crops a texture video so it fills the whole view while keeping its aspect ratio.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

public class FullVideoView extends TextureVideoView {


    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the full spec size, overriding the superclass's measurement, then recomputes the
        // crop.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        applyCropTransform();
    }

    private void applyCropTransform() {
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();
        // A zero dimension would divide by zero below, so the transform stays unchanged.
        if (viewWidth == 0 || viewHeight == 0 || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float scalex = (float) viewWidth / (float) videoWidth;
        float scaley = (float) viewHeight / (float) videoHeight;

        Matrix mat = new Matrix();
        float maxScale = Math.max(scalex, scaley);
        // Applied right to left: undo the stretch to view size, centre the native-size video, then
        // scale about the centre. A 1000x1000 view with 1000x500 video gives scale 2 and 2000x1000
        // content, cropping the sides.
        mat.preTranslate((viewWidth - videoWidth) / 2, (viewHeight - videoHeight) / 2);
        mat.preScale((float) videoWidth / (float) viewWidth, (float) videoHeight / (float) viewHeight);
        mat.postScale(maxScale, maxScale, viewWidth / 2 , viewHeight / 2);

        setTransform(mat);
        postInvalidate();

    }
}
