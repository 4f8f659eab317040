/*
 * Computes the size at which a video is laid out inside a view of given dimensions. Callers set
 * the video size, the scale mode and the optional width/height exchange, call calculateScale with
 * the view size, then read getWidth and getHeight. The result either fits the video inside the
 * view or fills the view, depending on how close the two aspect ratios are under the current mode.
 */
package com.daldevik.player.impl;

import video.yixia.tv.playcorelib.util.PlayerLog;

public class VideoScaler {

    private int videoWidth, videoHeight;

    private int width, height;

    /**
     * Mode 3 always fills; mode 1 fills when the aspect ratios differ by under 0.45; any other
     * value, including 2, uses 0.2.
     */
    private int scaleMode = 0;

    //是否交换宽高
    private boolean exchangeWidthAndHeight;

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void setExchangeWidthAndHeight(boolean value) {
        exchangeWidthAndHeight = value;
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    // 根据控件宽高，拿到视频宽高
    // 根据不同模式，计算出一个缩放比值。
    public void calculateScale(int w, int h) {
        // With exchange on, the view's width and height are swapped before scaling, and the stored
        // result keeps the swapped axes.
        int width = w;
        int height = h;

        if (exchangeWidthAndHeight) {
            width = h;
            height = w;
        }

        if (PlayerLog.isEnabled()) {
            PlayerLog.info("labPlayer", "setVideoViewScale before calculate>> width = " + width + "; height = " + height);
            PlayerLog.info("labPlayer", "setVideoViewScale before calculate>> mVideoHeight = " + videoHeight + "; mVideoWidth = " + videoWidth);
        }

        // Zero or negative sizes on either side leave the previous result untouched, so the
        // getters return 0 until a valid pass runs.
        if (videoHeight <= 0 || videoWidth <= 0) {
            return;
        }

        if (width <= 0 || height <= 0) {
            return;
        }

        boolean full; //是否全屏模式
        if (this.scaleMode == 3) {
            full = true;
        } else {
            if (this.scaleMode == 1) {
                float delta = Math.abs((width * 1.0f / height) - (videoWidth * 1.0f / videoHeight));
                full = delta < 0.45f;
            } else {
                if (this.scaleMode == 2) {
                    float delta = Math.abs((width * 1.0f / height) - (videoWidth * 1.0f / videoHeight));
                    full = delta < 0.2f;
                } else {
                    float delta = Math.abs((width * 1.0f / height) - (videoWidth * 1.0f / videoHeight));
                    full = delta < 0.2f;
                }
            }
        }

        if (PlayerLog.isEnabled()) {
            PlayerLog.info("labPlayer", "setVideoViewScale calculate>> " + width * 1.0f / height + "; " + videoWidth * 1.0f / videoHeight + "; full = " + full);
        }

        // Cross-multiplication compares aspect ratios without dividing. For example, a view of
        // 1080x1920 and a video of 1920x1080 in mode 0 have ratios 0.5625 and 1.78, which differ
        // by more than 0.2, so the video fits. Since 1920*1920 > 1080*1080, height becomes
        // 1080*1080/1920 = 607, giving 1080x607. In mode 3 the fill branch widens instead to
        // 1920*1920/1080 = 3413, giving 3413x1920, larger than the view.
        if (full) {
            if (videoWidth * height > videoHeight * width) {
                float ratio = videoWidth * height * 1.0f / videoHeight;
                width = (int) (ratio);
            } else {
                float ratio = videoHeight * width * 1.0f / videoWidth;
                height = (int) (ratio);
            }
        } else {
            if (videoWidth * height > videoHeight * width) {
                float ratio = videoHeight * width * 1.0f / videoWidth;
                height = (int) (ratio);
            } else {
                float ratio = videoWidth * height * 1.0f / videoHeight;
                width = (int) (ratio);
            }
        }

        if (PlayerLog.isEnabled()) {
            PlayerLog.info("labPlayer", "setVideoViewScale after calculate>> width = " + width + "; height = " + height);
        }

        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
