/*
 * Describes what one recording has produced so far: an ordered list of segments, an optional
 * merged video path and an optional first-frame thumbnail path. Timing queries read the first and
 * last segments, so the list is expected to stay in recording order. The path-listing methods
 * collect every file the recording owns, which MVERecordVideoInfoFileHandler uses to decide what
 * to delete.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataCodec;

/**
 * 录制视频信息对象
 */
public class MVERecordVideoInfo {

    /**
     * 录制的视频片段集合
     */
    protected List<MVERecordVideoSegment> mRecordVideoSegments;


    /**
     * 合并之后的视频路径
     */
    protected String mMergedVideoPath;

    /**
     * 第一帧截取的缩略图路径
     */
    protected String mFirstFrameThumbPath;


    public MVERecordVideoInfo(List<MVERecordVideoSegment> recordSegments, String mergedVideoPath, String firstFrameThumbPath) {
        // A null list becomes an empty ArrayList; a list that is passed in is kept by reference,
        // not copied.
        mRecordVideoSegments = (recordSegments == null ? new ArrayList<>() : recordSegments);

        mMergedVideoPath = mergedVideoPath;

        mFirstFrameThumbPath = firstFrameThumbPath;
    }

    public MVERecordVideoInfo() {
        this(null, null, null);
    }


    /**
     * 合并之后的视频路径
     *
     * @return 合并之后的视频路径
     */
    public String getMergedVideoPath() {
        return mMergedVideoPath;
    }

    /**
     * 第一帧截取的缩略图路径
     *
     * @return 第一帧截取的缩略图路径
     */
    public String getFirstFrameThumbPath() {
        return mFirstFrameThumbPath;
    }


    /**
     * 视频片段的总数量
     *
     * @return 视频片段的总数量
     */
    public int getVideoSegmentCount() {
        return mRecordVideoSegments == null ? 0 : mRecordVideoSegments.size();
    }


    /**
     * 根据索引获取某个视频片段
     *
     * @param idx 片段的索引
     * @return 某个视频片段
     */
    public MVERecordVideoSegment getVideoSegmentAtIndex(int idx) {
        return mRecordVideoSegments.get(idx);
    }

    /**
     * 当前视频记录中是否存在可用的视频片段
     *
     * @return 是否存在可用的视频片段
     */
    public boolean hasVideoSegments() {
        return mRecordVideoSegments.size() > 0;
    }

    /**
     * 获取下一次开始录制时的起始录制时间--毫秒
     *
     * @return 下一次开始录制时的起始录制时间
     */
    public int getNextRecordStartTimeMS() {
        // The next recording resumes where the last segment ends, or at 0 when there are no
        // segments.
        int count = getVideoSegmentCount();
        if (count > 0) {
            MVERecordVideoSegment segment = getVideoSegmentAtIndex(count - 1);

            return segment.getEndTimeMS();
        } else {
            return 0;
        }
    }

    /**
     * 上次录制时的速度
     *
     * @return 上次录制时的速度
     */
    public double getLastRecordSpeed() {
        int count = getVideoSegmentCount();
        if (count > 0) {
            MVERecordVideoSegment segment = getVideoSegmentAtIndex(count - 1);

            return segment.getRecordSpeed();
        } else {
            return 1.0;
        }
    }

    /**
     * 第一段视频开始录制的起始时间
     *
     * @return 第一段视频开始录制的起始时间
     */
    public int getRecordedStartTimeMS() {
        // Returns the first segment's start. Together with getNextRecordStartTimeMS this gives
        // getRecordedDurationMS. For example, segments (start 0, 1500 ms) and (start 1500, 1500
        // ms) give 3000 - 0 = 3000.
        int count = getVideoSegmentCount();
        if (count > 0) {
            MVERecordVideoSegment segment = getVideoSegmentAtIndex(0);

            return segment.getStartTimeMS();
        } else {
            return 0;
        }
    }

    /**
     * 录制视频的总时长
     *
     * @return 录制视频的总时长
     */
    public int getRecordedDurationMS() {
        int durationMS = getNextRecordStartTimeMS() - getRecordedStartTimeMS();
        return durationMS;
    }

    /**
     * 获得此次录制所生成的所有文件路径
     *
     * @return 此次录制所生成的所有文件路径
     */
    public List<String> getAllFilePaths() {
        List<String> filePaths = new ArrayList<>();

        // Order is each segment's video and then its thumbnail, followed by the merged video and
        // the first-frame thumbnail; empty paths are skipped.
        for (MVERecordVideoSegment segment : mRecordVideoSegments) {
            segment.putFilePathsToList(filePaths);
        }
        if (!DataCodec.isEmpty(mMergedVideoPath)) {
            filePaths.add(mMergedVideoPath);
        }
        if (!DataCodec.isEmpty(mFirstFrameThumbPath)) {
            filePaths.add(mFirstFrameThumbPath);
        }

        return filePaths;
    }

    /**
     * 获得此次录制所生成的所有视频文件路径
     *
     * @return 此次录制所生成的所有视频文件路径
     */
    public List<String> getAllVideoFilePaths() {
        ArrayList<String> list = new ArrayList<>();
        // Same segment paths as getAllFilePaths, including the segment thumbnails, but without the
        // merged video or the first-frame thumbnail.
        for (MVERecordVideoSegment segment : this.mRecordVideoSegments) {
            segment.putFilePathsToList(list);
        }
        return list;
    }


}
