package com.lorleria.mvpowerlibrary.wrapper.edit;

/**
 * A span of one source video that goes into the edited video.
 */
public interface MVESmartCutSegmentInfo {
    int getSrcVideoInfoIndex();

    MVEEditSrcVideoInfo getSrcVideoInfo();

    int getStartTimeMS();

    int getEndTimeMS();

    int getDurationMS();
}
