/*
 * Holds a video track's format values side by side. The constructor only stores each argument in
 * its field, and every field stays public and changeable.
 */
package evmetia.vemediacodec.common;

/**
 * The format of a video track as the extractor reports it.
 */
public class VEVideoInfo {
    public String mMime;
    public int mWidth;
    public int mHeight;
    public int mColorFormat;
    /**
     * Kept as a float, so a fractional frame rate is not rounded to a whole number.
     */
    public float mFrameRate;
    public int mBitRate;
    /**
     * Microseconds.
     */
    public long mDurationUS;
    public int mIFrameInterval;
    public int mMaxInputSize;

    public VEVideoInfo(String mime, int width, int height, int colorFormat, float frameRate, int bitRate,
                       long durationUS, int iFrameInterval, int maxInputSize) {
        mMime = mime;
        mWidth = width;
        mHeight = height;
        mColorFormat = colorFormat;
        mFrameRate = frameRate;
        mBitRate = bitRate;
        mDurationUS = durationUS;
        mIFrameInterval = iFrameInterval;
        mMaxInputSize = maxInputSize;
    }
}
