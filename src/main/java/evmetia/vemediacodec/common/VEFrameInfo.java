package evmetia.vemediacodec.common;

/**
 * One compressed sample read from a file: its size (negative at the end of the stream), codec
 * flags, presentation time, the time to the next frame, and whether it is the last one.
 */
public class VEFrameInfo {
    public int mFrameSize;
    public int mFrameFlag;
    public long mFrameTimeStamp;
    public long mFrameTimeSpan;
    public boolean mLastFrame;

    public VEFrameInfo(int frameSize, int frameFlag, long frameTimeStamp, long frameTimeSpan, boolean lastFrame) {
        mFrameSize = frameSize;
        mFrameFlag = frameFlag;
        mFrameTimeStamp = frameTimeStamp;
        mFrameTimeSpan = frameTimeSpan;
        mLastFrame = lastFrame;
    }

    @Override
    public String toString() {
        return "size:" + mFrameSize + " flag:" + mFrameFlag + " time:" + mFrameTimeStamp
                + " span:" + mFrameTimeSpan + " last:" + mLastFrame;
    }
}
