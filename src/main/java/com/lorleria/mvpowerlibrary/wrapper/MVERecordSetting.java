/*
 * Holds the settings for one recording session: the output size for normal recording and a second
 * size used in music mode, the folder where recorded files go, the thumbnail capture mode, whether
 * segments are merged automatically, the shortest segment allowed, and the encoding info. Values
 * come either from the public constructor, which fills in fixed defaults, or from Builder, whose
 * unset fields stay null until the private constructor replaces them. Path getters build a fresh
 * file name from the folder and the current time on each call.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import java.io.File;

/**
 * 录制参数的设置
 */
public class MVERecordSetting {

    /**
     * 缩略图的截取方式
     */
    public enum CaptureThumbMode {
        /**
         * 第一帧的截取方式--获取第一帧
         */
        FirstFrame,
    }

    /**
     * Default portrait output size; 960/544 ≈ 1.76, which MVESize.isTagetSize accepts as 16:9.
     */
    public static final int DEFAULT_OUTPUT_WIDTH = 544;

    public static final int DEFAULT_OUTPUT_HEIGHT = 960;

    /**
     * Default size for music mode; 408/720 ≈ 0.57, so it is landscape and is not accepted by
     * MVESize.isTagetSize.
     */
    public static final int DEFAULT_OUTPUT_MCIROMOVIE_WIDTH = 720;

    public static final int DEFAULT_OUTPUT_MCIROMOVIE_HEIGHT = 408;

    /**
     * Default shortest segment in milliseconds; the builder accepts any value of at least half of
     * this, 200 ms.
     */
    public static final int DEFAULT_MIN_RECORDSEGMENT_DURATION = 400;//毫秒

    public static final String EXT_MP4 = "mp4";

    public static final String EXT_JPG = "jpg";


    /**
     * 建造者模式
     */
    public static class Builder {

        private MVESize mOutputSize;

        private MVESize mOutputMciroMovieSize;

        private String mRecordFolderPath;

        private CaptureThumbMode mCaptureThumbMode;

        /**
         * These two are boxed, so null means the caller never set them and the private constructor
         * picks the default.
         */
        private Boolean mAutoMergeVideoSegments;

        private Integer mMinRecordSegmentDurationMS;

        private MVEEnCodeInfo mEnCodeInfo;

        /**
         * The two sizes and the folder are stored as given; every other setting stays null until
         * its builder method is called.
         */
        public Builder(MVESize mOutputSize, MVESize mOutputMciroMovieSize, String mRecordFolderPath) {
            this.mOutputSize = mOutputSize;
            this.mOutputMciroMovieSize = mOutputMciroMovieSize;
            this.mRecordFolderPath = mRecordFolderPath;
        }

        /**
         * 缩略图的截取方式
         *
         * @param mode 缩略图的截取方式
         * @return 构造者
         */
        public Builder captureThumbModeSetting(CaptureThumbMode mode) {
            this.mCaptureThumbMode = mode;
            return this;
        }

        /**
         * 是否自动合并视频片段
         *
         * @param autoMerge 是否自动合并视频片段
         * @return 构造者
         */
        public Builder autoMergeVideoSegments(boolean autoMerge) {
            this.mAutoMergeVideoSegments = autoMerge;
            return this;
        }

        /**
         * 最小可录的视频片段时长--毫秒
         *
         * @param durationMS 最小可录的视频片段时长
         * @return 构造者
         */
        public Builder minRecordSegmentDurationMS(int durationMS) {
            // Values below 200 (400 / 2) are dropped without an error and leave any earlier value
            // in place. For example, 150 is ignored and build() falls back to 400, while 250 is
            // kept.
            if (durationMS >= DEFAULT_MIN_RECORDSEGMENT_DURATION / 2) {
                mMinRecordSegmentDurationMS = durationMS;
            }
            return this;
        }

        /**
         * 录制的编码信息
         *
         * @param recordEnCodeInfo 录制的编码信息
         * @return 构造者
         */
        public Builder recordEnCodeInfo(MVEEnCodeInfo recordEnCodeInfo) {
            this.mEnCodeInfo = recordEnCodeInfo;
            return this;
        }

        /**
         * 构造录制参数的设置
         *
         * @return 录制参数的设置
         */
        public MVERecordSetting build() {

            // Null fields are passed through; the private constructor supplies the defaults for
            // them.
            return new MVERecordSetting(mOutputSize, mOutputMciroMovieSize, mRecordFolderPath, mCaptureThumbMode, mAutoMergeVideoSegments, mMinRecordSegmentDurationMS, mEnCodeInfo);
        }
    }


    private CaptureThumbMode mCaptureThumbMode;

    private boolean mAutoMergeVideoSegments;

    private int mMinRecordSegmentDurationMS;

    private String mRecordFolderPath;


    private MVESize mOutputSize;
    private MVESize mOutputMicroMovieSize;
    private MVEEnCodeInfo mEnCodeInfo;

    public MVERecordSetting(MVESize outputsize, MVESize outputMicroMoviesize, String recordFolderPath) {
        this(outputsize, outputMicroMoviesize, recordFolderPath, CaptureThumbMode.FirstFrame, true, DEFAULT_MIN_RECORDSEGMENT_DURATION, null);
    }

    /**
     * Null arguments turn into defaults: FirstFrame, 400 ms, MVEEnCodeInfo.defaultEnCodeInfo(),
     * and false for auto merge. The public three-argument constructor passes true for auto merge,
     * so the two ways of building give different defaults for it.
     */
    private MVERecordSetting(MVESize outputSize, MVESize outputMicroMovieSize, String recordFolderPath, CaptureThumbMode captureMode, Boolean autoMergeVideoSegment, Integer minResordSegmentDurationMS, MVEEnCodeInfo recordEnCodeInfo) {

        mOutputSize = outputSize;
        mOutputMicroMovieSize = outputMicroMovieSize;
        mRecordFolderPath = recordFolderPath;
        this.mCaptureThumbMode = (captureMode == null ? CaptureThumbMode.FirstFrame : captureMode);
        this.mAutoMergeVideoSegments = (autoMergeVideoSegment == null ? false : autoMergeVideoSegment);
        this.mMinRecordSegmentDurationMS = (minResordSegmentDurationMS == null ? DEFAULT_MIN_RECORDSEGMENT_DURATION : minResordSegmentDurationMS);
        this.mEnCodeInfo = recordEnCodeInfo == null ? MVEEnCodeInfo.defaultEnCodeInfo() : recordEnCodeInfo;
    }


    /**
     * 输出录制视频的宽度
     *
     * @return 输出录制视频的宽度
     */
    public int getOutputWidth() {
        // Requires a non-null output size; otherwise this and getOutputHeight throw
        // NullPointerException.
        return mOutputSize.getWidth();
    }

    /**
     * 输出录制视频的高度
     *
     * @return 输出录制视频的高度
     */
    public int getOutputHeight() {
        return mOutputSize.getHeight();
    }

    public MVESize getOutputSize() {
        return mOutputSize;
    }

    public int getOutputMciroMovieWidth() {
        return mOutputMicroMovieSize.getWidth();
    }

    public int getOutputMciroMovieHeight() {
        return mOutputMicroMovieSize.getHeight();
    }

    public MVESize getOutputMciroMovieSize() {
        return mOutputMicroMovieSize;
    }

    /**
     * 根据当前是否录制卡点视频 得到当前录制的尺寸
     *
     * @param isMusicWorkModel 是否录制卡点视频
     * @return 当前录制的尺寸
     */
    public MVESize getOutputSize(boolean isMusicWorkModel) {
        // Music mode (true) uses the micro-movie size, and every other mode uses the normal output
        // size.
        if (isMusicWorkModel) {
            return getOutputMciroMovieSize();
        }
        return getOutputSize();
    }

    /**
     * 录制文件文件夹的路径
     *
     * @return 录制文件文件夹的路径
     */
    public String getRecordFolderPath() {
        return mRecordFolderPath;
    }

    /**
     * 缩略图的截取方式
     *
     * @return 缩略图的截取方式
     */
    public CaptureThumbMode getCaptureThumbMode() {
        return mCaptureThumbMode;
    }

    /**
     * 合并所有视频片段是否需要自动进行
     *
     * @return 合并所有视频片段是否需要自动进行
     */
    public boolean isAutoMergeVideoSegments() {
        return mAutoMergeVideoSegments;
    }

    /**
     * 最小可录的视频片段时长--毫秒
     *
     * @return 最小可录的视频片段时长--毫秒
     */
    public int getMinRecordSegmentDurationMS() {
        return mMinRecordSegmentDurationMS;
    }


    /**
     * @return 下一个录制视频路径
     */
    public String getNextRecordVideoPath() {
        return getNextRecordFilePath(EXT_MP4);
    }

    /**
     * 获得下一个录制视频缩略图路径
     *
     * @return 下一个录制视频缩略图路径
     */
    public String getNextRecordVideoThumbPath() {
        return getNextRecordFilePath(EXT_JPG);
    }

    /**
     * 获得下一个合并视频路径
     */
    public String getNextMergeVideoPath() {
        return getNextRecordFilePath(EXT_MP4);
    }


    /**
     * Appends a separator only when the folder lacks one, then uses the current millisecond time
     * as the file name. For example, folder "/rec" gives "/rec/<millis>.mp4". Two calls with the
     * same extension in the same millisecond return the same path. The folder path must be
     * non-null.
     */
    private String getNextRecordFilePath(String extension) {
        String ret;

        ret = mRecordFolderPath;
        if (!mRecordFolderPath.endsWith(File.separator)) {
            ret += File.separator;
        }
        ret += System.currentTimeMillis() + "." + extension;

        return ret;
    }

    public MVEEnCodeInfo getEnCodeInfo() {
        return mEnCodeInfo;
    }
}
