/*
 * Draws an audio clip's per-frame loudness as a row of rounded bars centered vertically. Bars up
 * to the record position use one color, bars up to the playback position another, and the rest a
 * base color. setAudioFile smooths and normalizes the file's frame gains once into values from 0
 * to 1. onDraw then lazily resamples the values from the start frame onward to one pixel height
 * per column. Times are given in milliseconds and turned into frame indices; times set before a
 * file arrives are stored and applied by setAudioFile.
 */
package com.lorleria.mvpowerui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorleria.mvpowerui.R;
import com.github.derlio.waveform.soundfile.SoundFile;

public class CutAudioWaveformView extends View {

    /** 裁剪音乐的波形界线画笔 **/
    private Paint mWaveformPaint;

    /** 裁剪进度条指示器画笔 **/
    private Paint mPlaybackIndicatorPaint;

    /** 录制进度画笔 **/
    private Paint mRecordPaint;

    /**
     * While null, onDraw draws nothing; setAudioFile sets it and clearWaveFrom clears it.
     */
    private SoundFile mAudioFile;

    /** 每帧归一化后的高度值数组 **/
    private double[] mValuesByZoomLevel;

    /**
     * One pixel height per column of the measured width, cached between draws and rebuilt by
     * onDraw whenever it is null.
     */
    private int[] mHeightsAtThisZoomLevel;

    /** 裁剪线条颜色值以及宽度 **/
    private int mWaveformColor;

    private int mPlaybackIndicatorColor;

    /**
     * Bar width in pixels, also used as the gap between bars; onDraw divides by it, so it must be
     * positive.
     */
    private int mProgressItemWidth;
    private int mMaxItemHeight;
    private int mMinItemHeight;

    private int mRecordColor;

    /** 点进度的 X值   因为动画把波形划分了很多份 **/
    private int mPlaybackIndicatorPosition = -1;
    /**
     * A value of -1 leaves no bar in the record color; the playback position works the same way.
     */
    private int mRecordPosition = -1;

    /** 频率 **/
    private int mSampleRate;

    /** 每帧数据 **/
    private int mSamplesPerFrame;

    private int mNumFrames;
    /**
     * First frame index shown at the left edge; frames before it are not drawn.
     */
    private int mStartFrame;

    /**
     * Raw millisecond values, kept so setAudioFile can re-apply them once frame counts are known.
     */
    private int mStartTime;
    private int mPlaybackTime;
    private int mRecordTime;

    public CutAudioWaveformView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read first because the paints below take their colors from them.
        initFromAttributes(attrs);
        setFocusable(false);

        mWaveformPaint = new Paint();
        mWaveformPaint.setAntiAlias(true);
        mWaveformPaint.setColor(mWaveformColor);

        mPlaybackIndicatorPaint = new Paint();
        mPlaybackIndicatorPaint.setAntiAlias(true);
        mPlaybackIndicatorPaint.setColor(mPlaybackIndicatorColor);

        mRecordPaint = new Paint();
        mRecordPaint.setAntiAlias(true);
        mRecordPaint.setColor(mRecordColor);

        mValuesByZoomLevel = null;
        mHeightsAtThisZoomLevel = null;
    }

    public CutAudioWaveformView(final Context context) {
        this(context, null);
    }

    public CutAudioWaveformView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initFromAttributes(final AttributeSet attrs) {
        final TypedArray types = getContext().obtainStyledAttributes(attrs, R.styleable.AudioWaveformView);
        mWaveformColor = types.getColor(R.styleable.AudioWaveformView_waveformColor,
                getResources().getColor(android.R.color.darker_gray));
        mPlaybackIndicatorColor = types.getColor(R.styleable.AudioWaveformView_indicatorColor,
                getResources().getColor(android.R.color.holo_red_dark));
        mRecordColor = types.getColor(R.styleable.AudioWaveformView_recordColor,
                getResources().getColor(android.R.color.holo_blue_bright));

        // These defaults are raw pixels: bar width 2, maximum height 2 and minimum height 0.
        mProgressItemWidth = types.getDimensionPixelSize(R.styleable.AudioWaveformView_progressItemWidth, 2);
        mMaxItemHeight = types.getDimensionPixelSize(R.styleable.AudioWaveformView_itemMaxHeight, 2);
        mMinItemHeight = types.getDimensionPixelSize(R.styleable.AudioWaveformView_itemMinHeight, 0);
        types.recycle();
    }

    public void setAudioFile(SoundFile soundFile) {
        this.mAudioFile = soundFile;
        // A null soundFile throws a NullPointerException here.
        mSampleRate = mAudioFile.getSampleRate();
        mSamplesPerFrame = mAudioFile.getSamplesPerFrame();
        mNumFrames = mAudioFile.getNumFrames();
        // The start position is applied first because the playback mapping subtracts mStartFrame;
        // a zero time is skipped and keeps the current value.
        if (mStartTime != 0) {
            setStartPosition(mStartTime);
        }
        if (mPlaybackTime != 0) {
            setPlaybackPosition(mPlaybackTime);
        }
        if (mRecordTime != 0) {
            setRecordPosition(mRecordTime);
        }

        computeDoublesForAllZoomLevels();
        // Dropping the cache makes the next onDraw rebuild column heights from the new values.
        mHeightsAtThisZoomLevel = null;

        invalidate();
    }

    public void setStartTime(int time) {
        mStartTime = time;
        // With no file loaded, mNumFrames is 0, so the time is only stored for setAudioFile.
        if (mNumFrames > 0) {

            setStartPosition(mStartTime);

        }
    }

    public void setPlayBackTime(int time) {
        mPlaybackTime = time;
        if (mNumFrames > 0) {
            setPlaybackPosition(mPlaybackTime);
        }
    }

    public void setRecordTime(int time) {
        mRecordTime = time;
        if (mNumFrames > 0) {
            setRecordPosition(mRecordTime);
        }
    }

    /**
     * setPlaybackPosition:裁剪进度动画进度值. <br/>
     *
     * @param time
     */
    private void setPlaybackPosition(int time) {
        final int pixels = millisecsToPixels(time);
        // Maps the frame's share of the visible frames onto the width; e.g. start frame 100, 1100
        // frames, time at frame 600 and width 500 give (500 / 1000) * 500 = 250.
        mPlaybackIndicatorPosition = (int) ((float) (pixels - mStartFrame) / (float) (mNumFrames - mStartFrame) * getMeasuredWidth());
        invalidate();
    }

    private void setRecordPosition(int time) {
        int pixels = millisecsToPixels(time);
        // Scales the frame index by the number of frames after the start frame, then by the
        // measured width, which is 0 before layout.
        mRecordPosition = (int) ((float) pixels / (float) (mNumFrames - mStartFrame) * getMeasuredWidth());
        invalidate();
    }

    private void setStartPosition(int time) {
        mStartFrame = millisecsToPixels(time);
        mHeightsAtThisZoomLevel = null;
        invalidate();
    }

    public int millisecsToPixels(int msecs) {
        // Returns a frame index rounded to the nearest frame; e.g. 1000 ms at 44100 Hz with 1024
        // samples per frame gives 43.07 + 0.5, truncated to 43.
        return (int) ((msecs * 1.0 * mSampleRate / (mSamplesPerFrame * 1000.0)) + 0.5);
    }

    private void computeDoublesForAllZoomLevels() {
        int numFrames = mAudioFile.getNumFrames();
        int[] frameGains = mAudioFile.getFrameGains();
        double[] smoothedGains = new double[numFrames];
        if (numFrames == 1) {
            smoothedGains[0] = frameGains[0];
        } else if (numFrames == 2) {
            smoothedGains[0] = frameGains[0];
            smoothedGains[1] = frameGains[1];
        } else if (numFrames > 2) {
            // A three-point moving average with two-point averages at both ends; gains 10, 20, 60
            // become 15, 30, 40.
            smoothedGains[0] = (frameGains[0] / 2.0) + (frameGains[1] / 2.0);
            for (int i = 1; i < numFrames - 1; i++) {
                smoothedGains[i] = (frameGains[i - 1] / 3.0) + (frameGains[i] / 3.0) + (frameGains[i + 1] / 3.0);
            }
            smoothedGains[numFrames - 1] = (frameGains[numFrames - 2] / 2.0) + (frameGains[numFrames - 1] / 2.0);
        }

        // 找出最大增益，超过 255 时按比例缩放到 0~255
        double maxGain = 1.0;
        for (int i = 0; i < numFrames; i++) {
            if (smoothedGains[i] > maxGain) {
                maxGain = smoothedGains[i];
            }
        }
        double scaleFactor = 1.0;
        if (maxGain > 255.0) {
            // Gains are scaled down only when the largest exceeds 255; e.g. a maximum of 510 gives
            // a factor of 0.5.
            scaleFactor = 255 / maxGain;
        }

        // 直方图
        int[] histogram = new int[256];
        double maxHeight = 0;
        for (int i = 0; i < numFrames; i++) {
            int smoothedGain = (int) (smoothedGains[i] * scaleFactor);
            if (smoothedGain < 0) {
                smoothedGain = 0;
            }
            if (smoothedGain > 255) {
                smoothedGain = 255;
            }
            if (smoothedGain > maxHeight) {
                maxHeight = smoothedGain;
            }
            histogram[smoothedGain]++;
        }

        // 跳过5％以上或全部无声帧
        double minHeight = 0;
        int minHeightFrame;
        // Raises minHeight until about 5% of frames lie below it, so the quietest frames map to 0;
        // with fewer than 20 frames the limit is 0 and minHeight stays 0.
        for (minHeightFrame = 0; minHeight < 255 && minHeightFrame < numFrames / 20; minHeightFrame += histogram[(int) minHeight], minHeight++) {
            ;
        }

        // compute max height
        int maxHeightFrame;
        // Lowers maxHeight from the largest gain until about 1% of frames lie at or above it, but
        // not below 2, so the loudest frames clip to 1.
        for (maxHeightFrame = 0; maxHeight > 2 && maxHeightFrame < numFrames / 100; maxHeightFrame += histogram[(int) maxHeight], maxHeight--) {
            ;
        }

        double[] heights = new double[numFrames];
        double range = maxHeight - minHeight;
        for (int i = 0; i < numFrames; i++) {
            double value = (smoothedGains[i] * scaleFactor - minHeight) / range;
            if (value < 0.0) {
                value = 0.0;
            }
            if (value > 1.0) {
                value = 1.0;
            }
            // Squaring stretches the contrast between quiet and loud frames; 0.5 becomes 0.25.
            heights[i] = value * value;
        }
        mValuesByZoomLevel = new double[numFrames];
        for (int i = 0; i < numFrames; i++) {
            mValuesByZoomLevel[i] = heights[i];
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAudioFile == null) {
            return;
        }

        // A start frame at or past the end of the data leaves nothing to copy, so nothing is drawn.
        if (mValuesByZoomLevel.length <= mStartFrame) {
            return;
        }

        if (mHeightsAtThisZoomLevel == null) {
            computeIntsForThisZoomLevel();
        }

        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        int center = 0;
        int top = 0;
        int bottom = 0;

        // Each bar takes its width plus an equal gap; e.g. width 500 and bar width 2 give 125 bars
        // at x = 0, 4, 8 and so on.
        int toPlay = measuredWidth / mProgressItemWidth / 2;
        for (int i = 0; i < toPlay; i++) {
            int progressLeft = i * mProgressItemWidth * 2;
            int progressRight = progressLeft + mProgressItemWidth;
            // Reads the column at the bar's left edge and doubles it; e.g. height 30 with min 0
            // and max 2 clamps to 2, so the bar spans center - 1 to center + 1.
            int height = mHeightsAtThisZoomLevel[progressLeft] * 2;
            int halfHeight = Math.min(Math.max(mMinItemHeight, height), mMaxItemHeight) / 2;

            center = measuredHeight / 2 + 0;
            top = center - halfHeight;
            bottom = center + halfHeight;

            // A bar changes color only when its right edge is at or before a position; the record
            // color takes precedence over playback.
            if (progressRight <= mRecordPosition) {
                canvas.drawRoundRect(new RectF(progressLeft, top, progressRight, bottom), mProgressItemWidth / 2f, mProgressItemWidth / 2f, mRecordPaint);
            } else if (progressRight <= mPlaybackIndicatorPosition) {
                canvas.drawRoundRect(new RectF(progressLeft, top, progressRight, bottom), mProgressItemWidth / 2f, mProgressItemWidth / 2f, mPlaybackIndicatorPaint);
            } else {
                canvas.drawRoundRect(new RectF(progressLeft, top, progressRight, bottom), mProgressItemWidth / 2f, mProgressItemWidth / 2f, mWaveformPaint);
            }
        }
    }

    /**
     * drawWaveformLine:绘制裁剪波形线条. <br/>
     * 
     * @param canvas
     * @param x
     * @param top
     * @param bottom
     * @param paint
     */
    protected void drawWaveformLine(Canvas canvas, int x, int top, int bottom, Paint paint) {
        canvas.drawLine(x, top, x, bottom, paint);
    }

    /**
     * computeIntsForThisZoomLevel:按当前宽度和起始帧重新计算每一列的像素高度.
     * <br/>
     *
     */
    private void computeIntsForThisZoomLevel() {
        // Column heights top out at one pixel under half the view height.
        int halfHeight = (getMeasuredHeight() / 2) - 1;
        int measuredWidth = getMeasuredWidth();

        double[] heights = new double[mValuesByZoomLevel.length - mStartFrame];
        System.arraycopy(mValuesByZoomLevel, mStartFrame, heights, 0, heights.length);

        // Columns sample frames at an even step, truncated; e.g. 1000 frames over 500 columns
        // reads frame 2i for column i.
        float scaleFactor = (float) heights.length / measuredWidth;
        mHeightsAtThisZoomLevel = new int[measuredWidth];
        for (int i = 0; i < measuredWidth; i++) {
            mHeightsAtThisZoomLevel[i] = (int) (heights[(int) (i * scaleFactor)] * halfHeight);
        }
    }

    public void clearWaveFrom() {
        // Cached heights and stored times are kept; the next setAudioFile re-applies the times and
        // rebuilds the cache.
        mAudioFile = null;
        mStartFrame = 0;
        invalidate();
    }
}
