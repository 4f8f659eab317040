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
        applyCropTransform();
        // The measured size takes the full spec size and ignores the video's aspect ratio.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    /**
     * Center-crop: preScale undoes the stretch to the view, then the larger ratio scales about the
     * center. A 500x250 video in a 1000x1000 view: scalex 2, scaley 4, max 4, giving 2000x1000
     * with the width cropped.
     */
    private void applyCropTransform() {
        float scalex = (float) getWidth() / (float) videoWidth;
        float scaley = (float) getHeight() / (float) videoHeight;

        Matrix mat = new Matrix();
        float maxScale = Math.max(scalex, scaley);
        mat.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
        mat.preScale((float) videoWidth / (float) getWidth(), (float) videoHeight / (float) getHeight());
        mat.postScale(maxScale, maxScale, getWidth() / 2 , getHeight() / 2);

        setTransform(mat);
        postInvalidate();

    }
}
