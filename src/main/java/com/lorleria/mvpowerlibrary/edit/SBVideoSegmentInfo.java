/*
 * Describes a time range within a source video, in milliseconds, along with an index that tags
 * which source it belongs to. The constructor rejects empty or reversed ranges, and the fields
 * never change after construction. equals and hashCode compare all four fields, so segments can
 * serve as map keys or set members.
 */
package com.lorleria.mvpowerlibrary.edit;

import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSrcVideoInfo;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVESmartCutSegmentInfo;

public final class SBVideoSegmentInfo implements MVESmartCutSegmentInfo {

    private MVEEditSrcVideoInfo mSrcVideoInfo;
    private int mStartTimeMS;
    private int mEndTimeMS;
    private int mSrcVideoInfoIndex;

    /**
     * Delegates with a source index of 0.
     */
    public SBVideoSegmentInfo(MVEEditSrcVideoInfo srcVideoInfo, int startTimeMS, int endTimeMS) throws MVEException {
        this(srcVideoInfo, startTimeMS, endTimeMS, 0);
    }

    public SBVideoSegmentInfo(MVEEditSrcVideoInfo srcVideoInfo, int startTimeMS, int endTimeMS, int videoInfoIndex) throws MVEException {
        super();
        // Rejects start >= end and any negative end. For example, 500..500 fails because its
        // duration would be zero. A negative start still passes when end is nonnegative: -100..200
        // is accepted with a duration of 300.
        if (startTimeMS >= endTimeMS || endTimeMS < 0) {
            throw new MVEException("invalid video segment time!");
        }

        mSrcVideoInfo = srcVideoInfo;
        mStartTimeMS = startTimeMS;
        mEndTimeMS = endTimeMS;
        mSrcVideoInfoIndex = videoInfoIndex;
    }

    @Override
    public int getSrcVideoInfoIndex() {
        return mSrcVideoInfoIndex;
    }

    @Override
    public MVEEditSrcVideoInfo getSrcVideoInfo() {
        return mSrcVideoInfo;
    }

    @Override
    public int getStartTimeMS() {
        return mStartTimeMS;
    }

    @Override
    public int getEndTimeMS() {
        return mEndTimeMS;
    }

    @Override
    public int getDurationMS() {
        // Always positive given the constructor check; for example, 1000..3500 gives 2500.
        return mEndTimeMS - mStartTimeMS;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SBVideoSegmentInfo)) {
            return false;
        }

        SBVideoSegmentInfo info = (SBVideoSegmentInfo) obj;
        boolean isEqualSrcVideoInfo = false;
        // When either side's source info is null, the two match only if both are null; otherwise
        // the source info's own equals decides.
        if (mSrcVideoInfo != null && info.mSrcVideoInfo != null) {
            isEqualSrcVideoInfo = mSrcVideoInfo.equals(info.mSrcVideoInfo);
        } else {
            isEqualSrcVideoInfo = mSrcVideoInfo == info.mSrcVideoInfo;
        }

        return isEqualSrcVideoInfo &&
                mStartTimeMS == info.mStartTimeMS &&
                mEndTimeMS == info.mEndTimeMS &&
                mSrcVideoInfoIndex == info.mSrcVideoInfoIndex;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash over the same four fields as equals, so equal segments
        // hash equally; a null source contributes 0.
        int result = mSrcVideoInfo != null ? mSrcVideoInfo.hashCode() : 0;
        result = 31 * result + mStartTimeMS;
        result = 31 * result + mEndTimeMS;
        result = 31 * result + mSrcVideoInfoIndex;
        return result;
    }
}
