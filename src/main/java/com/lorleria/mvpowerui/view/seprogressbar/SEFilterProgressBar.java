/*
 * A filter-effect progress bar that draws each saved effect range as a colored rectangle on the
 * track. While an effect is being applied it also draws a live range, then draws the play thumb on
 * top. Ranges live in mDistance: updateMarkDistance appends one, revoke removes the last, and
 * initData replaces them all. Each of these reports the new count to the listener. With time
 * reverse on, new ranges and thumb positions are mirrored against the bar's maximum and the full
 * track.
 */
package com.lorleria.mvpowerui.view.seprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import unnamed.FilterColors;

/**
 * 高级滤镜 拖动条
 * 滤镜可设置多段开始结束时间
 */
public class SEFilterProgressBar extends SEProgressBar {
    /**
     * Paint for the saved ranges, kept separate from mMainPaint, which draws the live range.
     */
    private Paint mDistancesPaint;
    private List<SeFilterDistance> mDistance = new ArrayList<SeFilterDistance>();
    /**
     * Set by initData, so the next onDraw calls the base drawing a second time before the ranges
     * are drawn.
     */
    private boolean cleanCanvas = false;
    /**
     * Current effect type, one of the SeFilter codes; PLAY is 0.
     */
    private int mType;
    //开启特效标识
    private boolean isOpen = false;
    //逆向播放标识，默认false
    private boolean mTimeReverse = false;

    private OnUpdateMarkDistanceListener mOnUpdateMarkDistanceListener;

    public SEFilterProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, setMarkMove and initPaint are skipped.
        if (isInEditMode()) {
            return;
        }

        setMarkMove(false);
        initPaint();
    }

    public SEFilterProgressBar(Context context) {
        super(context);
    }

    /**
     * 初始化画笔
     */
    @Override
    protected void initPaint() {
        super.initPaint();
        mDistancesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean needDraw = false;

        // A null color for the type leaves needDraw false, so no live range is drawn this frame.
        Integer integer = FilterColors.getColor(mType);

        if (integer != null) {
            mMainPaint.setColor(integer);
            needDraw = true;
        }

        if (cleanCanvas) {
            super.onDraw(canvas);
            cleanCanvas = false;
        }

        // Saved ranges are drawn before the live range, so the live range paints over them.
        drawMoreDistance(canvas);

        // isOpen is set by openSeFilter and cleared at the end of onDraw, so it suppresses the
        // live range for one frame only.
        if (needDraw == true && !isOpen) {
            drawDistance(canvas);
        }

        if (mPlayThumb != null) {
            // The thumb is recolored on every frame and drawn last, so it sits above all ranges.
            mPlayThumb.setPlayThumbColor(Color.parseColor("#ff2970"));
            mPlayThumb.draw(canvas);
        }
        isOpen = false;
    }

    public void openSeFilter() {
        isOpen = true;
    }

    /**
     * 画进度
     */
    private void drawDistance(Canvas canvas) {

        // No live range is drawn while isFromUser is true.
        if (!isFromUser) {

            //逆向播放 绘制
            if (mTimeReverse) {
                // Reversed, the rectangle runs from the current mark to the mirrored start. For
                // example, with lineWidth 1000, start 0.2 and current 0.5, it spans 500 to 800.
                float endX = lineWidth * (1 - mStartMarkPercent);
                float startX = lineWidth * (mMarkThumb.currPercent);
                canvas.drawRect(startX, lineTop, endX, lineBottom, mMainPaint);
            } else {
                // Forward, the same values give a rectangle from 200 to 500.
                float startX = lineWidth * (mStartMarkPercent);
                float endX = lineWidth * (mMarkThumb.currPercent);
                canvas.drawRect(startX, lineTop, endX, lineBottom, mMainPaint);
            }

            // Keeps the play thumb on the mark thumb while the live range grows.
            mPlayThumb.setCurrPercent(mMarkThumb.currPercent);
        }
    }


    /**
     * 画多重效果
     */
    private void drawMoreDistance(Canvas canvas) {
        for (int i = 0; i < mDistance.size(); i++) {
            SeFilterDistance data = mDistance.get(i);
            // getProgress turns the stored start and stop into the factors that lineWidth is
            // scaled by.
            float start = getProgress(data.getStart());
            float stop = getProgress(data.getStop());
            float startX = lineWidth * start;
            Integer integer = FilterColors.getColor(data.getType());

            // A type with no color reuses the color of the previously drawn range.
            if (integer != null) {
                mDistancesPaint.setColor(integer);
            }
            canvas.drawRect(startX, lineTop, lineWidth * stop, lineBottom, mDistancesPaint);
        }
    }


    /**
     * 更新一个滤镜
     */
    public void updateMarkDistance(SeFilterDistance data) {

        // Reversed ranges are stored mirrored against the maximum and flagged, so revoke uses
        // their stop. For example, with max 10000, a range of 2000 to 5000 is stored as 5000 to
        // 8000.
        if (mTimeReverse) {
            SeFilterDistance reverse = new SeFilterDistance();
            reverse.setStart(getMax() - data.getStop());
            reverse.setStop(getMax() - data.getStart());
            reverse.setType(data.getType());
            reverse.setTimeReverse(true);
            data = reverse;
        }

        // A null range is not added, but the listener still gets the unchanged count.
        if (data != null) {
            mDistance.add(data);
        }
        if (mOnUpdateMarkDistanceListener != null) {
            mOnUpdateMarkDistanceListener.updateMarkDistance(mDistance.size());
        }
    }

    public void setProgress(float currPercent) {
        // With reverse on, the fraction is mirrored, so 0.3 becomes 0.7.
        float per = getProgress(currPercent);

        if (mTimeReverse) {
            per = 1 - per;
        }

        mMarkThumb.setCurrPercent(per);

        // The play thumb moves here only for PLAY; for other types drawDistance moves it during
        // drawing.
        if (mType == SeFilter.PLAY) {
            mPlayThumb.setCurrPercent(per);
        }
        postInvalidate();
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public void setTimeReverse(boolean timeReverse) {
        mTimeReverse = timeReverse;
    }

    /**
     * 撤销
     */
    public float revoke() {
        // With no ranges, this returns 0 and changes nothing.
        if (mDistance == null || mDistance.size() <= 0) {
            return 0;
        }
        // Returning to type 0 lets setProgress move the play thumb directly again.
        mType = 0;
        isFromUser = false;

        int last = mDistance.size() - 1;
        final SeFilterDistance temp = mDistance.get(last);

        // For reversed ranges the stop edge is used, and that point becomes the new live-range
        // start and thumb position, which is also returned.
        float per = getProgress(temp.getStart());

        if (temp.isTimeReverse()) {
            per = getProgress(temp.getStop());
        }

        mStartMarkPercent = per;

        mPlayThumb.setCurrPercent(per);
        mDistance.remove(temp);
        if (mOnUpdateMarkDistanceListener != null) {
            mOnUpdateMarkDistanceListener.updateMarkDistance(mDistance.size());
        }
        invalidate();
        return per;
    }

    public void setOnUpdateMarkDistanceListener(OnUpdateMarkDistanceListener onUpdateMarkDistanceListener) {
        mOnUpdateMarkDistanceListener = onUpdateMarkDistanceListener;
    }

    /**
     * 初始化区域
     */
    public void initData(List<SeFilterDistance> data) {
        // Replaces every range with a copy of the caller's list contents, forces a second base
        // draw, and reports the new count.
        cleanCanvas = true;
        mDistance.clear();
        mDistance.addAll(data);

        if (mOnUpdateMarkDistanceListener != null) {
            mOnUpdateMarkDistanceListener.updateMarkDistance(mDistance.size());
        }

        invalidate();
    }

    /**
     * Returns the live list, so changes the caller makes alter what is drawn.
     */
    public List<SeFilterDistance> getDistance() {
        return mDistance;
    }

    public interface OnUpdateMarkDistanceListener {
        /**
         * 更新区域个数
         */
        public void updateMarkDistance(int distanceNum);
    }

    /**
     * 效果类型
     */
    public interface SeFilter {
        //播放效果不是高级滤镜,值为0
        int PLAY = 0;
        /**
         * Type codes stored in mType and in each range, and passed to FilterColors.getColor.
         */
        int SOUL_OBE = 1;
        int SHAKE = 2;
        int REVOKE = 3;
        int SWING = 4;
        int SPLIT = 5;
        int BLACK_WHITE = 6;
        int MIRROR = 7;
        int COOL_ROTATION = 8;
        int FASTSWITCH = 9;
        int BLURRY = 10;
        int NIGHTCLUBCAFE = 11;
        int CHANGECOLOR = 12;
        int FISHEYE = 13;
        int LENGCHANG = 14;
    }


}
