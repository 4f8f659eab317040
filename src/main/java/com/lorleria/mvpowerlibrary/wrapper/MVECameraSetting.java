/*
 * Holds the camera id and the requested preview and micro-movie sizes, which the preview reads
 * when it is built. Unset values default to the front camera, a 540x960 preview and a 720x408
 * micro-movie.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.hardware.Camera;

/**
 * 设置相机预览界面属性
 */

public class MVECameraSetting {
    public static final int DEFAULT_CAMERAID = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public static final int DEFAULT_PREVIEW_WIDTH = 540;
    public static final int DEFAULT_PREVIEW_HEIGHT = 960;
    public static final int DEFAULT_MICRO_MOVIE_WIDTH = 720;
    public static final int DEFAULT_MICRO_MOVIE_HEIGHT = 408;

    /**
     * The default sizes are shared static instances, so mutating one would affect every setting
     * that uses it.
     */
    public static final MVESize DEFAULT_PREVIEW_SIZE = new MVESize(DEFAULT_PREVIEW_WIDTH, DEFAULT_PREVIEW_HEIGHT);
    public static final MVESize DEFAULT_MICRO_MOVIE_SIZE = new MVESize(DEFAULT_MICRO_MOVIE_WIDTH, DEFAULT_MICRO_MOVIE_HEIGHT);

    public MVECameraSetting(int cameraId, MVESize previewSize, MVESize microMovieSize) {
        mCameraId = cameraId;
        mPreviewSize = previewSize;
        mMicroMovieSize = microMovieSize;
    }

    public int getCameraId() {
        return mCameraId;
    }

    /**
     * 获取期望的预览宽度
     */
    public int getExpectPreviewWidth() {
        return mPreviewSize.getWidth();
    }

    /**
     * 获取期望的预览高度
     */
    public int getExpectPreviewHeight() {
        return mPreviewSize.getHeight();
    }

    /**
     * 获取期望的微电影宽度
     */
    public int getMicroMovieWidth() {
        return mMicroMovieSize.getWidth();
    }

    /**
     * 获取期望的微电影高度
     */
    public int getMicroMovieHeight() {
        return mMicroMovieSize.getHeight();
    }

    public MVESize getPreviewSize() {
        return mPreviewSize;
    }

    public MVESize getMicroMovieSize() {
        return mMicroMovieSize;
    }

    public void setCameraId(int cameraId) {
        this.mCameraId = cameraId;
    }

    public void setMicroMovieSize(MVESize microMovieSize) {
        this.mMicroMovieSize = microMovieSize;
    }

    public void setPreviewSize(MVESize previewSize) {
        this.mPreviewSize = previewSize;
    }

    private int mCameraId;
    private MVESize mPreviewSize;
    //微电影尺寸单独设置
    private MVESize mMicroMovieSize;
}
