/*
 * A single recorded clip: its video file, an optional thumbnail, its start time and length on the
 * recording timeline, the frame size, and the recording speed. Its id is the creation time in
 * milliseconds, and MVERecordVideoInfoFileHandler compares these ids to detect changes.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

import unnamed.DataCodec;

/**
 * 录制视频片段
 */
public final class MVERecordVideoSegment {

    /**
     * 视频的片段路径
     */
    private String mVideoPath;

    /**
     * 片段缩略图的路径
     */
    private String mThumbPath;

    /**
     * 片段起始的时间毫秒
     */
    private int mStartTimeMS;

    /**
     * 片段的时长--毫秒
     */
    private int mDurationMS;

    /**
     * 片段帧的尺寸--需要由具体的引擎来解析
     */
    private MVESize mFrameSize;

    /**
     * 片段的id
     */
    private long mVideoSegmentId;

    /**
     * 片段的录制速度
     */
    private double mRecordSpeed;

    public MVERecordVideoSegment(
            @NonNull String videoPath,
            String thumbPath,
            int startTimeMS,
            int durationMS,
            @Nullable MVESize frameSize,
            double recordSpeed) {
        mVideoPath = videoPath;
        mThumbPath = thumbPath;
        mStartTimeMS = startTimeMS;
        mDurationMS = durationMS;
        mFrameSize = frameSize;
        // The id is the wall-clock time at construction, so two segments created in the same
        // millisecond share an id and compare as equal in
        // MVERecordVideoInfoFileHandler.isRecordVideoInfoChanged.
        mVideoSegmentId = System.currentTimeMillis();
        mRecordSpeed = recordSpeed;

    }


    /**
     * 获得此视频片段的路径
     *
     * @return 此视频片段的路径
     */
    public String getVideoPath() {
        return mVideoPath;
    }

    /**
     * 单个视频的缩略图路径
     *
     * @return 单个视频的缩略图路径
     */
    public String getThumbPath() {
        return mThumbPath;
    }

    /**
     * 此片段的起始时间
     *
     * @return 此片段的起始时间
     */
    public int getStartTimeMS() {
        return mStartTimeMS;
    }


    /**
     * 此片段的实际时长
     *
     * @return 此片段的实际时长
     */
    public int getDurationMS() {
        return mDurationMS;
    }


    /**
     * 此片段的结束时间
     *
     * @return 此片段的结束时间
     */
    public int getEndTimeMS() {
        // For example, start 1200 and duration 800 give 2000, which is where the next recording
        // starts.
        return mStartTimeMS + mDurationMS;
    }

    /**
     * 此片段的帧尺寸
     *
     * @return 此片段的帧尺寸
     */
    public MVESize getFrameSize() {
        return mFrameSize;
    }

    /**
     * 获取此片段的唯一标识
     *
     * @return 此片段的唯一标识
     */
    public long getVideoSegmentId() {
        return mVideoSegmentId;
    }

    /**
     * 片段的录制速度
     *
     * @return 片段的录制速度
     */
    public double getRecordSpeed() {
        return mRecordSpeed;
    }

    /**
     * 加入此片段所有的文件路径集合
     *
     * @param filePaths 文件路径集合
     */
    public void putFilePathsToList(List<String> filePaths) {
        // Adds the video path and then the thumbnail path, skipping whichever DataCodec.isEmpty
        // reports as empty.
        if (!DataCodec.isEmpty(mVideoPath)) {
            filePaths.add(mVideoPath);
        }
        if (!DataCodec.isEmpty(mThumbPath)) {
            filePaths.add(mThumbPath);
        }
    }
}
