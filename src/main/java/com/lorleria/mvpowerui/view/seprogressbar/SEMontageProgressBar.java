/*
 * A co-star progress bar that draws saved ranges in one of two resource colors, one for own takes
 * and one for others'. While a take is active it also draws a live range, then draws the play
 * thumb on top. Ranges are kept in mDistance: updateMarkDistance appends one, revoke removes the
 * last, and initData replaces them all. Each of these reports the new count to the listener.
 * Unlike the filter bar, there is no time-reverse mirroring, and colors are chosen with a switch
 * on the SeMontage type codes.
 */
package com.lorleria.mvpowerui.view.seprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lorleria.mvpowerui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 合拍 拖动条
 * 可以设置多段开始结束时间
 * 可以画两种颜色:  自己合拍的，别人合拍的
 */
public class SEMontageProgressBar extends SEProgressBar {
    /**
     * Paint for the saved ranges; mMainPaint draws the live range.
     */
    private Paint mDistancesPaint;
    private List<SeFilterDistance> mDistance = new ArrayList<SeFilterDistance>();
    /**
     * Set by initData, so the next onDraw runs the base drawing a second time before the ranges
     * are drawn.
     */
    private boolean cleanCanvas = false;
    //画笔颜色
    private int mType;
    //开启特效标识
    private boolean isOpen = false;

    /**
     * Receives the range count after every add, revoke or initData.
     */
    private OnUpdateMarkDistanceListener mOnUpdateMarkDistanceListener;

    public SEMontageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // In the layout editor, setMarkMove and initPaint are skipped.
        if (isInEditMode()) {
            return;
        }

        setMarkMove(false);
        initPaint();
    }

    public SEMontageProgressBar(Context context) {
        super(context);
    }

    /**
     * 初始化画笔
     */
    @Override
    protected void initPaint() {
        super.initPaint();
        // Starting at PLAY means no live range is drawn until setType picks MYSELF or OTHER.
        mType = SeMontage.PLAY;
        mDistancesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean needDraw = false;

        // Only MYSELF and OTHER set a color and enable the live range; any other type draws none.
        switch (mType) {
            case SeMontage.MYSELF:
                mMainPaint.setColor(getResources().getColor(R.color.costar_mine_color));
                needDraw = true;
                break;
            case SeMontage.OTHER:
                mMainPaint.setColor(getResources().getColor(R.color.costar_other_color));
                needDraw = true;
                break;

        }

        if (cleanCanvas) {
            super.onDraw(canvas);
            cleanCanvas = false;
        }

        // Saved ranges go first, so the live range and then the thumb paint over them.
        drawMoreDistance(canvas);

        // openSeMontage suppresses the live range for one frame, because isOpen is cleared at the
        // end of onDraw.
        if (needDraw && !isOpen) {
            drawDistance(canvas);
        }

        if (mPlayThumb != null) {
            mPlayThumb.setPlayThumbColor(Color.parseColor("#ff2970"));
            mPlayThumb.draw(canvas);
        }
        isOpen = false;
    }

    public void openSeMontage() {
        isOpen = true;
    }

    /**
     * 画进度
     */
    private void drawDistance(Canvas canvas) {

        // For example, with lineWidth 1000, start 0.1 and current 0.4, the live rectangle spans
        // 100 to 400.
        if (!isFromUser) {
            float startX = lineWidth * (mStartMarkPercent);
            float endX = lineWidth * (mMarkThumb.currPercent);
            canvas.drawRect(startX, lineTop, endX, lineBottom, mMainPaint);

            mPlayThumb.setCurrPercent(mMarkThumb.currPercent);
        }
    }


    /**
     * 画多重效果
     */
    private void drawMoreDistance(Canvas canvas) {
        for (int i = 0; i < mDistance.size(); i++) {
            SeFilterDistance data = mDistance.get(i);
            float start = getProgress(data.getStart());
            float stop = getProgress(data.getStop());
            float startX = lineWidth * start;

            // A type other than MYSELF or OTHER keeps the color of the previously drawn range.
            switch (data.getType()) {
                case SeMontage.MYSELF:
                    mDistancesPaint.setColor(getResources().getColor(R.color.costar_mine_color));
                    break;
                case SeMontage.OTHER:
                    mDistancesPaint.setColor(getResources().getColor(R.color.costar_other_color));
                    break;
            }
            canvas.drawRect(startX, lineTop, lineWidth * stop, lineBottom, mDistancesPaint);
        }
    }


    /**
     * 添加一段合拍区域
     */
    public void updateMarkDistance(SeFilterDistance data) {

        // A null range is not added, but the listener still gets the unchanged count.
        if (data != null) {
            mDistance.add(data);
        }
        if (mOnUpdateMarkDistanceListener != null) {
            mOnUpdateMarkDistanceListener.updateMarkDistance(mDistance.size());
        }
    }

    public void setProgress(float currPercent) {
        // The fraction is used as is, with no reverse mirroring.
        float per = getProgress(currPercent);
        mMarkThumb.setCurrPercent(per);

        // For non-PLAY types the play thumb is moved in drawDistance instead.
        if (mType == SeMontage.PLAY) {
            mPlayThumb.setCurrPercent(per);
        }
        postInvalidate();
    }

    /**
     * 设置画笔颜色
     * @param mType
     */
    public void setType(int mType) {
        this.mType = mType;
    }

    /**
     * 撤销
     */
    public float revoke() {
        // With no ranges, this returns 0 and changes nothing.
        if (mDistance == null || mDistance.size() <= 0) {
            return 0;
        }
        // Returning to PLAY stops the live range until setType is called again.
        mType = SeMontage.PLAY;
        isFromUser = false;

        int last = mDistance.size() - 1;
        final SeFilterDistance temp = mDistance.get(last);

        // updateMarkDistance never sets the reverse flag here, so only ranges arriving already
        // flagged, for example through initData, use their stop edge.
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
     * Type codes for setType and for each range; PLAY is 0, MYSELF is 1 and OTHER is 2.
     */
    public interface SeMontage {
        //播放效果
        int PLAY = 0;
        //自己合拍
        int MYSELF = 1;
        //他人合拍
        int OTHER = 2;

    }

}
