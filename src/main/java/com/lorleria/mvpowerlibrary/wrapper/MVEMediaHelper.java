/*
 * Static helpers that read media metadata through MUtils, using the engine held by EngineHolder.
 * getMediaInfo wraps the file info in MediaInfoImpl, and the duration and frame-size helpers each
 * call it, so every query reads the file info again. A null path or an unreadable file gives null
 * for objects and 0 for numbers.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import evmetia.veenginev4.basicstruct.MFileInfo;
import evmetia.veenginev4.veutils.MUtils;

import unnamed.MediaInfoImpl;
import unnamed.EngineHolder;

public class MVEMediaHelper
{
    public static MVEMediaInfo getMediaInfo(String mediaFile) {
        if (mediaFile == null) {
            return null;
        }

        MFileInfo mFileInfo = MUtils.getFileInfo(EngineHolder.getInstance().getEngine(), mediaFile);
        return mFileInfo != null ? new MediaInfoImpl(mFileInfo) : null;
    }
    /**
     * Reads the rotation directly from MFileInfo instead of going through getMediaInfo.
     */
    public static int getVideoRotateDegree(String videoFile) {
        if (videoFile == null) {
            return 0;
        }

        MFileInfo mFileInfo = MUtils.getFileInfo(EngineHolder.getInstance().getEngine(), videoFile);
        return mFileInfo != null ? mFileInfo.mVideoRotationAngle : 0;
    }

    public static int getVideoDurationMS(String videoFile) {
        MVEMediaInfo mediaInfo = getMediaInfo(videoFile);
        return mediaInfo != null ? mediaInfo.getVideoDurationMS() : 0;
    }
    public static MVESize getVideoFrameSize(String videoFile) {
        MVEMediaInfo mediaInfo = getMediaInfo(videoFile);
        return mediaInfo != null ? mediaInfo.getVideoFrameSize() : null;
    }
    public static int getAudioDurationMS(String audioFile) {
        MVEMediaInfo mediaInfo = getMediaInfo(audioFile);
        return mediaInfo != null ? mediaInfo.getAudioDurationMS() : 0;
    }

    public static boolean checkVideoEditable(String videoFile) {
        // Unlike the other helpers, this passes the path straight through without a null check.
        return MUtils.isFileEditable(EngineHolder.getInstance().getEngine(), videoFile, 65536);
    }
}
