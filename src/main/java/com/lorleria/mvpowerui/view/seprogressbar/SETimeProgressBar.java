/*
 * Extends the seek bar with a time-effect type that decides what gets drawn. REWIND fills the line
 * with a progress color, REPEAT and SLOW show the mark thumb, and the play thumb is drawn only
 * when both thumbs exist. Playback progress is set by value through getProgress and is reversed
 * for REWIND, and setType changes what the next draw shows.
 */
package com.lorleria.mvpowerui.view.seprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.lorleria.mvpowerui.R;

public class SETimeProgressBar extends SEProgressBar {
    public void setType(int mType) {
        this.mType = mType;
    }

    public int getType() {
        return mType;
    }

    public interface SeTime {
        public static final int PLAY = 0; //播放
        public static final int REWIND = 1; //倒放
        public static final int REPEAT = 2; // 重复
        public static final int SLOW = 3; // 慢速
    }


    private Paint mProgressPaint;
    // REWIND (1) draws the progress line and reverses the play progress
    private int mType = 0;

    public SETimeProgressBar(Context context) {
        this(context, null);
    }

    public SETimeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.isInEditMode()) {
            return;
        }
        initPaint();

    }

    /**
     * Overrides the base initPaint, so the base constructor calls this version and the constructor
     * above calls it again, creating a new paint each time; the base version's paint setup does
     * not run.
     */
    protected void initPaint() {
        mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressPaint.setColor(Color.parseColor("#D96C7CF8"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Set only for the types that show the mark thumb.
        boolean flag = false;
        switch (mType) {
            case SeTime.PLAY:
                break;
            case SeTime.REWIND:
                //倒放
                canvas.drawRect(line, mProgressPaint);
                break;
            case SeTime.REPEAT:
                flag = true;
                mMarkThumb.setMarkThumbDrawable(R.drawable.edit_slow_effect_btn);
                break;
            case SeTime.SLOW:
                flag = true;
                mMarkThumb.setMarkThumbDrawable(R.drawable.edit_slow_effect_btn);
                break;
        }

        // Both thumbs must exist, so with only a play thumb nothing is drawn over the line.
        if (mPlayThumb != null && mMarkThumb != null) {
            if (flag) {
                mMarkThumb.draw(canvas);
            }
            mPlayThumb.draw(canvas);
        }
    }


    /**
     * Converts the value to a fraction of maxValue and clamps it through setCurrPercent; no redraw
     * is requested.
     */
    public void setMarkPercent(float startValue) {
        if (mMarkThumb != null) {
            mMarkThumb.setCurrPercent(getProgress(startValue));
        }
    }


    /**
     * A value of 30 with maxValue 100 gives 0.3, or 0.7 under REWIND; postInvalidate allows the
     * call from a non-UI thread.
     */
    public void setProgress(float value) {
        float temPercent = getProgress(value);
        if (mType == SeTime.REWIND) {
            temPercent = 1 - temPercent;
        }
        mPlayThumb.setCurrPercent(temPercent);
        postInvalidate();
    }

    public void setPlayThumbColor(int color) {
        if (mPlayThumb != null) {
            mPlayThumb.setPlayThumbColor(color);
            invalidate();
        }
    }

    /**
     * Moves the play thumb to the mark thumb's fraction without notifying listeners or requesting
     * a redraw.
     */
    public void updatePlayThumbPercent() {
        if (mPlayThumb != null && mMarkThumb != null) {
            mPlayThumb.setCurrPercent(mMarkThumb.currPercent);
        }
    }


}
