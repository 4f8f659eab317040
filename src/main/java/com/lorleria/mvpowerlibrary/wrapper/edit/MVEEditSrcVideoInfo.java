/*
 * Describes one source video by its path, its duration in milliseconds, an optional frame size and
 * an external flag. Equality can be checked with or without the frame size, and hashing covers
 * only the fields that are always compared exactly.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lorleria.mvpowerlibrary.wrapper.MVESize;

import unnamed.EvenSizeUtil;
import unnamed.DataCodec;

public class MVEEditSrcVideoInfo {

    private String mVideoPath;
    private long mDurationMS;
    private MVESize mFrameSize;
    private boolean mExternalVideo;

    /**
     * The frame size may be null; it is compared only through EvenSizeUtil.sameSize.
     */
    public MVEEditSrcVideoInfo(@NonNull String videoPath, long durationMS, @Nullable MVESize frameSize, boolean externalVideo) {
        this.mVideoPath = videoPath;
        this.mDurationMS = durationMS;
        this.mFrameSize = frameSize;
        this.mExternalVideo = externalVideo;
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public long getDurationMS() {
        return mDurationMS;
    }

    public boolean isExternalVideo() {
        return mExternalVideo;
    }

    @Override
    public boolean equals(Object o) {
        return isEqualToObject(o, true);
    }

    @Override
    public int hashCode() {
        // Path and frame size are matched by helper methods, so only exactly compared fields are hashed.
        return 31 * (int) (mDurationMS ^ (mDurationMS >>> 32)) + (mExternalVideo ? 1 : 0);
    }

    /**
     * equals passes true here. When the flag is false, two infos that differ only in frame size
     * count as equal, for example the same path, duration and flag with sizes of 720x1280 and
     * 1080x1920.
     */
    public boolean isEqualToObject(Object o, boolean copmareFrameSize) {
        if (o == null || !(o instanceof MVEEditSrcVideoInfo))
            return false;

        MVEEditSrcVideoInfo info = (MVEEditSrcVideoInfo) o;
        // The path is compared through DataCodec.isSameText, the duration and the external flag by
        // value.
        if (DataCodec.isSameText(this.mVideoPath, info.mVideoPath)
                && this.mDurationMS == info.mDurationMS
                && (!copmareFrameSize || EvenSizeUtil.sameSize(this.mFrameSize, info.mFrameSize))
                && this.mExternalVideo == info.mExternalVideo)
            return true;

        return false;
    }
}
