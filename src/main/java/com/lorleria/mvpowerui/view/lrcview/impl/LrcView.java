/*
 * A custom View that draws a list of LrcRow lyrics centered, with the highlighted row on the
 * view's middle baseline and neighboring rows above and below until the view edges. Playback
 * drives it through seekLrcToTime, which finds the row whose time span holds the given time and
 * highlights it through seekLrc. setLrc replaces the rows and returns to row 0. A shared Paint is
 * reset before each drawing step, and mDisplayMode picks the current row's color and whether the
 * seek line and time label appear. A single-finger drag moves the highlight by whole rows, while
 * dispatchTouchEvent returns false without calling super.
 */
package com.lorleria.mvpowerui.view.lrcview.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorleria.mvpowerui.R;
import com.lorleria.mvpowerui.view.lrcview.ILrcView;

import java.util.List;

import unnamed.DensityUtils;

public class LrcView extends View implements ILrcView {

    public static final String TAG = "LrcView";
    public static final int DISPLAY_MODE_NORMAL = 0;
    public static final int DISPLAY_MODE_SEEK = 1;
    public static final int DISPLAY_MODE_SCALE = 2;
    /**
     * Starts in SEEK mode, so until the first seekLrcToTime call the current row uses the normal
     * color and the time label is drawn.
     */
    private int mDisplayMode = DISPLAY_MODE_SEEK;
    private float mLastMotionY;
    /**
     * Minimum vertical drag in pixels before a move counts as a seek.
     */
    private int mMinSeekFiredOffset = 10;
    private List<LrcRow> mLrcRows;
    private Paint mPaint;
    /**
     * Index into mLrcRows; setLrc resets it to 0, seekLrc accepts only in-range values, and doSeek
     * clamps it to [0, size-1].
     */
    private int mHignlightRow = 0;
    private int mHignlightRowColor = getResources().getColor(R.color.lrc_musichighcolor);
    private int mNormalRowColor = getResources().getColor(R.color.new_lrc_musichighcolor);
    private int mSeekLineColor = getResources().getColor(R.color.transparent);
    private int mSeekLineTextColor = getResources().getColor(R.color.lrc_musichighcolor);
    private int mSeekLineTextSize = 15;
    private int mMinSeekLineTextSize = 13;
    private int mMaxSeekLineTextSize = 18;
    /**
     * The minimum and maximum are both 60, so setNewFontSize always clamps back to 60;
     * setLrcTextSize is not clamped.
     */
    private int mLrcFontSize = 60;
    private int mMinLrcFontSize = 60;
    private int mMaxLrcFontSize = 60;
    /**
     * Vertical gap between lines; each line step is mPaddingY + mLrcFontSize, which is 74 with the
     * defaults.
     */
    private int mPaddingY = 14;
    private int mSeekLinePaddingX = 0;
    private String mLoadingLrcTip = "   ";
    /**
     * The last positions of both pointers, which getScale uses as the baseline for a pinch.
     */
    private PointF mPointerOneLastMotion = new PointF();
    private PointF mPointerTwoLastMotion = new PointF();
    private boolean mIsFirstMove = false;
    Context context;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // A single Paint serves every drawing step, which is why each block in onDraw sets color,
        // size and alignment again before drawing.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextSize(mLrcFontSize);
    }

    public List<LrcRow> getLrcList() {
        return mLrcRows;
    }

    public void setLrcTextSize(int size) {
        mLrcFontSize = size;
        mPaint.setTextSize(mLrcFontSize);
    }

    public void setTextLineSpace(int sp) {
        mPaddingY = sp;
    }

    public void setmLoadingLrcTip(String mLoadingLrcTip) {
        this.mLoadingLrcTip = mLoadingLrcTip;
    }

    public void setLoadingTipText(String text) {
        mLoadingLrcTip = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        // With no rows, only the tip is drawn, on the same baseline the current row would use.
        if (mLrcRows == null || mLrcRows.size() == 0) { // 在没有歌词内容时显示一条默认文字
            if (mLoadingLrcTip != null) {
                mPaint.setColor(mHignlightRowColor);
                mPaint.setTextSize(mLrcFontSize);
                mPaint.setTextAlign(Paint.Align.CENTER);
                mPaint.setShadowLayer(5, 0, 2, Color.argb(128, 0, 0, 0));// 设置阴影
                canvas.drawText(mLoadingLrcTip, viewWidth / 2, viewHeight / 2 - mLrcFontSize, mPaint);
            }
            return;
        }

        int startX = viewWidth / 2;
        // mHignlightRow has to be a valid index here; setLrc resets it to 0 for each new list.
        String nowlyricstr = mLrcRows.get(mHignlightRow).content;

        // Baseline of the current row; for example, a view 800 high with font size 60 gives 340.
        int startY = viewHeight / 2 - mLrcFontSize;
        // 再绘制当前播放行歌词
        boolean isTwoRow = false;
        float textwidth = mPaint.measureText(nowlyricstr);
        // Width threshold is integer two-thirds of the screen width; for example, 1080 gives 360 *
        // 2 = 720.
        if (textwidth > DensityUtils.getScreenWidth(this.context) / 3 * 2) {
            //divide 2
            String firstHalf = nowlyricstr.substring(0, nowlyricstr.length() / 2);
            String secondHalf = nowlyricstr.substring(nowlyricstr.length() / 2);
            //draw row 1
            if (mDisplayMode == DISPLAY_MODE_SEEK) {
                mPaint.setColor(mNormalRowColor);
            } else {
                mPaint.setColor(mHignlightRowColor);
            }
            mPaint.setTextSize(mLrcFontSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setShadowLayer(2, 0, 2, Color.argb(128, 0, 0, 0));// 设置阴影
            canvas.drawText(firstHalf, startX, startY, mPaint);

            //draw row 2
            if (mDisplayMode == DISPLAY_MODE_SEEK) {
                mPaint.setColor(mNormalRowColor);
            } else {
                mPaint.setColor(mHignlightRowColor);
            }
            mPaint.setTextSize(mLrcFontSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setShadowLayer(2, 0, 2, Color.argb(128, 0, 0, 0));// 设置阴影
            canvas.drawText(secondHalf, startX, startY + mPaddingY + mLrcFontSize, mPaint);
            isTwoRow = true;
        } else {
            if (mDisplayMode == DISPLAY_MODE_SEEK) {
                mPaint.setColor(mNormalRowColor);
            } else {
                mPaint.setColor(mHignlightRowColor);
            }
            mPaint.setTextSize(mLrcFontSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setShadowLayer(2, 0, 2, Color.argb(128, 0, 0, 0));// 设置阴影
            canvas.drawText(nowlyricstr, startX, startY, mPaint);
            isTwoRow = false;
        }
        // In SEEK mode a line is drawn just below the current row, in a transparent color by
        // default. The row's time string is drawn left-aligned at x 0 in the seek-line text size.
        if (mDisplayMode == DISPLAY_MODE_SEEK) {// 画当前位置提示线和时间
            mPaint.setColor(mSeekLineColor);
            canvas.drawLine(mSeekLinePaddingX, startY + mPaddingY, viewWidth - mSeekLinePaddingX, startY
                            + mPaddingY,
                    mPaint);
            mPaint.setColor(mSeekLineTextColor);
            mPaint.setTextSize(mSeekLineTextSize);
            mPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mLrcRows.get(mHignlightRow).strTime, 0, startY, mPaint);
        }

        // 画当前行上面的歌词
        mPaint.setColor(mNormalRowColor);
        // The size and alignment are set again here because the seek-line step may have changed
        // them.
        mPaint.setTextSize(mLrcFontSize);
        mPaint.setTextAlign(Paint.Align.CENTER);

        // Walks upward from the row before the current one, starting one line step above startY
        // (340 - 74 = 266, then 192, and so on). It stops once a baseline reaches -mLrcFontSize or
        // the rows run out. A row that is too wide is cut to its first half plus "...", so every
        // row above takes one line.
        int showNumber = mHignlightRow - 1;
        for (int offsetY = startY - mPaddingY - mLrcFontSize; offsetY > -mLrcFontSize && showNumber >= 0; showNumber--) {
            String tempstr = mLrcRows.get(showNumber).content;
            if (mPaint.measureText(tempstr) > DensityUtils.getScreenWidth(this.context) / 3 * 2) {
                tempstr = tempstr.substring(0, tempstr.length() / 2) + "...";
            }
            canvas.drawText(tempstr, startX, offsetY, mPaint);
            offsetY -= (mPaddingY + mLrcFontSize);
        }
        // 画当前行下面的歌词
        showNumber = mHignlightRow + 1;
        int offsetYAgain;
        // Rows below start after one or two lines of the current row, for example 414 or 488 with
        // the numbers above.
        if (isTwoRow) {
            offsetYAgain = startY + mPaddingY * 2 + mLrcFontSize * 2;
        } else {
            offsetYAgain = startY + mPaddingY + mLrcFontSize;
        }
        // Continues while the baseline is inside the view; a split row uses two line steps, for
        // example 414 then 488, with the next row at 562.
        while ((offsetYAgain < viewHeight) && showNumber < mLrcRows.size()) {
            String tempstr = mLrcRows.get(showNumber).content;
            if (mPaint.measureText(tempstr) > DensityUtils.getScreenWidth(this.context) / 3 * 2) {
                //divide 2
                String firstHalf = tempstr.substring(0, tempstr.length() / 2);
                String secondHalf = tempstr.substring(tempstr.length() / 2);
                //draw row 1
                canvas.drawText(firstHalf, startX, offsetYAgain, mPaint);

                //draw row 2
                canvas.drawText(secondHalf, startX, offsetYAgain + (mPaddingY + mLrcFontSize), mPaint);

                //refresh offsetY
                offsetYAgain = offsetYAgain + (mPaddingY + mLrcFontSize) + (mPaddingY + mLrcFontSize);
                ++showNumber;
            } else {
                canvas.drawText(tempstr, startX, offsetYAgain, mPaint);
                offsetYAgain += (mPaddingY + mLrcFontSize);
                ++showNumber;
            }

        }
    }

    @Override
    public void setLrc(List<LrcRow> lrcRows) {
        mLrcRows = lrcRows;
        // A new list always starts highlighted at its first row.
        mHignlightRow = 0;
        invalidate();
    }

    public void seekLrc(int position, boolean fireEvent) {
        // A null list or an out-of-range position leaves the highlight unchanged.
        if (mLrcRows == null || position < 0 || position >= mLrcRows.size()) {
            return;
        }
        LrcRow lrcRow = mLrcRows.get(position);
        mHignlightRow = position;

        invalidate();
    }

    @Override
    public void seekLrcToTime(long time) {
        // Every call switches to NORMAL mode, so the current row is drawn in the highlight color
        // and the seek line and time label are hidden.
        mDisplayMode = DISPLAY_MODE_NORMAL;
        if (mLrcRows == null || mLrcRows.size() == 0) {
            return;
        }
        if (mDisplayMode != DISPLAY_MODE_NORMAL) {
            return;
        }

        // Linear scan: row i matches when time is in [row i's time, next row's time), or for the
        // last row when time is strictly greater than its time. With times 0, 5000 and 9000, a
        // time of 6000 picks row 1 and 12000 picks row 2. A time of exactly 9000, or one before
        // the first row's time, matches nothing and keeps the current highlight.
        for (int i = 0; i < mLrcRows.size(); i++) {
            LrcRow current = mLrcRows.get(i);
            LrcRow next = i + 1 == mLrcRows.size() ? null : mLrcRows.get(i + 1);
            if ((time >= current.time && next != null && time < next.time)
                    || (time > current.time && next == null)) {
                seekLrc(i, false);
                break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returns false without calling super, so the view declines each touch sequence and normal
        // dispatch does not reach onTouchEvent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows, touches fall back to the default View handling.
        if (mLrcRows == null || mLrcRows.size() == 0) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Records the starting y that doSeek measures drag distance from.
                mLastMotionY = event.getY();
                mIsFirstMove = true;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:

                // Two-pointer moves are only logged.
                if (event.getPointerCount() == 2) {
                    Log.d("LrcView", "two move");
                } else {
                    Log.d("LrcView", "one move");
                    //no Scale now
                    if (mDisplayMode == DISPLAY_MODE_SCALE) {
                        return true;
                    }
                    doSeek(event);
                }
                break;
        }
        return true;
    }

    /**
     * 根据手势动作缩放歌词
     */
    private void doScale(MotionEvent event) {

        // Needs an event with at least two pointers. A first call in SEEK mode only switches to
        // SCALE and returns. The next call with mIsFirstMove set records the pointer baseline
        // before it measures anything.
        if (mDisplayMode == DISPLAY_MODE_SEEK) {
            mDisplayMode = DISPLAY_MODE_SCALE;
            Log.d("LrcView", "change mode from DISPLAY_MODE_SEEK to DISPLAY_MODE_SCALE");
            return;
        }
        if (mIsFirstMove) {
            mDisplayMode = DISPLAY_MODE_SCALE;
            invalidate();
            mIsFirstMove = false;
            setTwoPointerLocation(event);
        }

        int scaleSize = getScale(event);
        Log.d("LrcView", "scaleSize:" + scaleSize);
        if (scaleSize != 0) {
            setNewFontSize(scaleSize);
            invalidate();
        }
        // The baseline is refreshed after every step, so each scale is relative to the previous
        // event.
        setTwoPointerLocation(event);

    }

    /**
     * 根据手势动作拖动歌词
     */
    private void doSeek(MotionEvent event) {
        float y = event.getY();
        float offsetY = y - mLastMotionY;

        // Moves under 10 px are ignored, and mLastMotionY stays put so that small moves add up.
        if (Math.abs(offsetY) < mMinSeekFiredOffset) {
            return;
        }

        mDisplayMode = DISPLAY_MODE_SEEK;
        // Rows moved equals the drag truncated by the font size; for example, dragging up 130 px
        // with font size 60 gives (int) -130 / 60 = -2, so the row offset is 2.
        int rowOffset = Math.abs((int) offsetY / mLrcFontSize);
        Log.d("LrcView", "move to new hightlightrow : " + mHignlightRow + " offsetY: " + offsetY + " rowOffset:" + rowOffset);
        // Dragging up moves to later rows, and dragging down moves to earlier rows.
        if (offsetY < 0) {
            mHignlightRow += rowOffset;
        } else if (offsetY > 0) {
            mHignlightRow -= rowOffset;
        }
        mHignlightRow = Math.max(0, mHignlightRow);
        mHignlightRow = Math.min(mHignlightRow, mLrcRows.size() - 1);

        // The anchor moves only when at least one row shifted, so a drag shorter than one font
        // height keeps adding up from the same point.
        if (rowOffset > 0) {
            mLastMotionY = y;
            invalidate();
        }
    }

    private void setTwoPointerLocation(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must carry two pointers.
        mPointerOneLastMotion.x = event.getX(0);
        mPointerOneLastMotion.y = event.getY(0);
        mPointerTwoLastMotion.x = event.getX(1);
        mPointerTwoLastMotion.y = event.getY(1);
    }

    private void setNewFontSize(int scaleSize) {
        // The font size and the seek-line size shift by the same amount and are clamped
        // separately; for example, +3 takes the seek-line size from 15 to 18 while the font size
        // returns from 63 to 60.
        mLrcFontSize += scaleSize;
        mLrcFontSize = Math.max(mLrcFontSize, mMinLrcFontSize);
        mLrcFontSize = Math.min(mLrcFontSize, mMaxLrcFontSize);

        mSeekLineTextSize += scaleSize;
        mSeekLineTextSize = Math.max(mSeekLineTextSize, mMinSeekLineTextSize);
        mSeekLineTextSize = Math.min(mSeekLineTextSize, mMaxSeekLineTextSize);
    }

    /**
     * 获取两个手指缩放的值
     *
     * @return +放大/ -缩小
     */
    private int getScale(MotionEvent event) {
        Log.d("LrcView", "scaleSize getScale");
        float firstPointerNewX = event.getX(0);
        float firstPointerNewY = event.getY(0);
        float secondPointerNewX = event.getX(1);
        float secondPointerNewY = event.getY(1);

        // The axis whose pointer span changed more decides the sign, and the size of that change
        // divided by 10 and truncated is the step. For example, an x span going from 200 to 260
        // while the y span goes from 100 to 110 gives +6. Changes under 10 px give 0.
        float lastOffsetX = Math.abs(mPointerOneLastMotion.x - mPointerTwoLastMotion.x);
        float offsetX = Math.abs(secondPointerNewX - firstPointerNewX);
        float lastOffsetY = Math.abs(mPointerOneLastMotion.y - mPointerTwoLastMotion.y);
        float offsetY = Math.abs(secondPointerNewY - firstPointerNewY);

        float maxOffset = Math.max(Math.abs(offsetX - lastOffsetX), Math.abs(offsetY - lastOffsetY));
        boolean zoomIn;
        if (maxOffset == Math.abs(offsetX - lastOffsetX)) {
            zoomIn = offsetX > lastOffsetX;
        } else {
            zoomIn = offsetY > lastOffsetY;
        }
        Log.d("LrcView", "scaleSize maxOffset:" + maxOffset);
        if (zoomIn) {
            return (int) (maxOffset / 10f);
        } else {
            return -(int) (maxOffset / 10f);
        }
    }
}
