/*
 * VideoView whose measured size can be pinned: when both videoWidth and videoHeight are positive
 * they are used as they are, otherwise the size comes from the parent's measure specs.
 */
package com.yixia.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import unnamed.LogUtil;

public class FullVideoView extends VideoView {

    private int videoWidth;

    private int videoHeight;

    public int getVideoHeight() {
        return this.videoHeight;
    }

    public int getVideoWidth() {
        return this.videoWidth;
    }

    public FullVideoView(Context context) {
        super(context);
    }

    public FullVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FullVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a stored size of 0 returns the spec size for EXACTLY and AT_MOST
        // specs, and 0 for UNSPECIFIED.
        int videoWidth = getDefaultSize(this.videoWidth, widthMeasureSpec);
        int videoHeight = getDefaultSize(this.videoHeight, heightMeasureSpec);

        // 设置了视频尺寸时直接使用该尺寸
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            // Both values must be set: a width of 720 with the height still 0 keeps the default
            // sizing.
            videoWidth = this.videoWidth;
            videoHeight = this.videoHeight;
        }
        setMeasuredDimension(videoWidth, videoHeight);

    }

    /**
     * The setters only store the value; the new size takes effect at the next measure pass.
     */
    public void setVideoHeight(int videoHeight) {
        LogUtil.d("FullVideoView", "setVideoHeight:" + videoHeight);
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        LogUtil.d("FullVideoView", "setVideoWidth:" + videoWidth);
        this.videoWidth = videoWidth;
    }
}
