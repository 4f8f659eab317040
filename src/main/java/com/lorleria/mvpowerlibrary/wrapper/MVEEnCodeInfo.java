package com.lorleria.mvpowerlibrary.wrapper;

/**
 * How recorded and saved video is encoded: bit rate in kbps, frames per second and seconds between
 * key frames.
 */
public final class MVEEnCodeInfo {
    private final int mBitRate;
    private final int mFPS;
    private final int mIFrameInterval;

    public MVEEnCodeInfo(int bitRate, int fps, int iFrameInterval) {
        mBitRate = bitRate;
        mFPS = fps;
        mIFrameInterval = iFrameInterval;
    }

    public static MVEEnCodeInfo defaultEnCodeInfo() {
        return new MVEEnCodeInfo(4096, 30, 1);
    }

    public int getBitRate() {
        return mBitRate;
    }

    public int getFPS() {
        return mFPS;
    }

    public int getIFrameInterval() {
        return mIFrameInterval;
    }
}
