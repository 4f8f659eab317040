package com.lorleria.mvpowerlibrary.wrapper;

/**
 * What the engine reads from a media file.
 */
public interface MVEMediaInfo {
    int getVideoDurationMS();

    MVESize getVideoFrameSize();

    int getAudioDurationMS();
}
