/*
 * A horizontal seek bar view that maps a float range onto a line and carries one or two draggable
 * thumbs, each storing its position as a fraction from 0 to 1. A range with a negative minimum is
 * shifted by offsetValue so that minValue starts at zero, and getCurrentRange shifts positions
 * back into caller units. Layout must run before drawing or touch handling, because onSizeChanged
 * computes the line geometry and passes it to each thumb. A touch picks a thumb on ACTION_DOWN and
 * moves it on ACTION_MOVE, and positions are reported to the listener on move, up and cancel.
 */
package com.lorleria.mvpowerui.view.seprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorleria.mvpowerui.R;

public class SEProgressBar extends View {


    /**
     * Mode constants; setMode stores one of these values in mMode.
     */
    public interface SeMode {
        public static final int SeFilter = 0;
        public static final int SeTime = 1;
    }

    /**
     * Set on ACTION_DOWN; MOVE, UP and CANCEL act on whichever thumb it holds.
     */
    protected Thumb mCurrentThumb; //the selected thumb

    private OnThumbPositionChangedListener mThumbPositionChangedListener;
    private OnTouchMarkEventListener mMarkEventListener;
    private int mMode = 0;
    // 2: play thumb and mark thumb, otherwise play thumb only
    private int mSeekBarMode = 1;
    private int mPartLength;

    public int mHeightPadding = 0;

    public int mProgressBarHeight;
    public int mPlayThumbWidth, mMarkThumbWidth;
    public int lineLeft, lineRight, lineTop, lineBottom;
    /**
     * Amount added to a negative minimum and to the maximum so that minValue becomes 0; it stays 0
     * when the minimum is not negative.
     */
    private float offsetValue;
    protected int lineWidth, heightNeeded;

    /**
     * Range after the offsetValue shift, while mMin and mMax keep the values as they were passed
     * to setRules.
     */
    public float minValue, maxValue;
    private int lineCorners;

    /**
     * Fraction last computed from a touch move; reset to 0 on ACTION_DOWN.
     */
    float percent;
    private float mMin;
    private float mMax;

    private int colorLineSelected;
    private int colorLineEdge;
    private boolean isEnable = true;
    protected Paint mMainPaint = new Paint();
    protected RectF line = new RectF();
    protected Thumb mPlayThumb;   // 当前时间进度的thumb
    private boolean isMarkMove = true; //标注滑动
    private boolean isPlayMove = true; //播放滑动

    /**
     * Passed to listeners as fromUser. Every touch event sets it to true and setValue sets it to
     * false, so it keeps its last value between those calls.
     */
    protected boolean isFromUser = false;

    protected Thumb mMarkThumb;  // 标注的thumb

    protected float mStartMarkPercent = 0;

    //初始化参数
    public SEProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout preview skips attribute reading, which leaves both thumbs null and the range
        // unset.
        if (this.isInEditMode()) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SEProgressBar);
        mMin = ta.getFloat(R.styleable.SEProgressBar_mvu_se_min, 0.f);
        mMax = ta.getFloat(R.styleable.SEProgressBar_mvu_se_max, 100.f);

        colorLineSelected = ta.getColor(R.styleable.SEProgressBar_mvu_lineColorSelected, 0xff4bd962);
        colorLineEdge = ta.getColor(R.styleable.SEProgressBar_mvu_lineColorEdge, 0x00000000);
        mProgressBarHeight = (int) ta.getDimension(R.styleable.SEProgressBar_mvu_progressBarHeight, dp2px(context, 2));

        mPlayThumbWidth = (int) ta.getDimension(R.styleable.SEProgressBar_mvu_playThumbWidth, dp2px(context, 4));
        // The mark thumb width comes from the minimum width of its drawable, not from an
        // attribute.
        mMarkThumbWidth = getResources().getDrawable(R.drawable.edit_slow_effect_btn).getMinimumWidth();
        mHeightPadding = (int) ta.getDimension(R.styleable.SEProgressBar_mvu_heightPadding, 0);

        mSeekBarMode = ta.getInt(R.styleable.SEProgressBar_mvu_seekBarMode, 2);

        // Mode 2 creates both thumbs. Any other mode leaves mMarkThumb null, and later code checks
        // for null or for the mode before using it.
        if (mSeekBarMode == 2) {
            mPlayThumb = new Thumb(context, this);
            mMarkThumb = new Thumb(context, this);
        } else {
            mPlayThumb = new Thumb(context, this);
        }


        setRules(mMin, mMax);

        // initPaint can be overridden, so a subclass version runs here before the body of the
        // subclass constructor.
        initPaint();

        ta.recycle();
    }


    public SEProgressBar(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int targetHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // The height fits the line with lineTop of space above and below it; for example, lineTop
        // 10 and bar height 4 give 24.
        heightNeeded = lineTop * 2 + mProgressBarHeight;

        // EXACTLY keeps the parent's size, AT_MOST takes the smaller of the parent's limit and
        // heightNeeded, and UNSPECIFIED takes heightNeeded.
        heightMeasureSpec = heightMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY) : heightMode == MeasureSpec.AT_MOST ? MeasureSpec
                .makeMeasureSpec(Math.min(targetHeight, heightNeeded), MeasureSpec.EXACTLY) : MeasureSpec
                .makeMeasureSpec(heightNeeded, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        lineLeft = getPaddingLeft();
        // This is the width minus the right padding. For example, w=300 with paddings 10/10 gives
        // lineRight 290 and lineWidth 280.
        lineRight = w - getPaddingRight();
        // Centers the line vertically: h 40 with bar height 4 gives lineTop 18 and lineBottom 22.
        lineTop = h / 2 - mProgressBarHeight / 2;
        lineBottom = lineTop + mProgressBarHeight;
        lineWidth = lineRight - lineLeft;
        line.set(lineLeft, lineTop, lineRight, lineBottom);
        // 45% of the line height, truncated; a height of 4 gives 1.
        lineCorners = (int) ((lineBottom - lineTop) * 0.45f);

        // Each thumb gets the line origin, its own width and the view height. The last argument
        // decides how the drawable is cast: the play thumb's as a GradientDrawable, the mark
        // thumb's as a BitmapDrawable.
        if (mPlayThumb != null) {
            mPlayThumb.onSizeChanged(lineLeft, lineBottom, mPlayThumbWidth, h, R.drawable.playthumb, getContext(), false);
        }
        if (mSeekBarMode == 2) {
            if (mMarkThumb != null) {
                mMarkThumb.onSizeChanged(lineLeft, lineBottom, mMarkThumbWidth, h, R.drawable.edit_slow_effect_btn, getContext(), true);
            }
        }
    }

    private int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 2 dp at density 2.75 gives 5.5 + 0.5, which is cast to 6.
        return (int) (dp * scale + 0.5f);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mMainPaint.setColor(colorLineEdge);
        // With zero corner radii the line is a plain rectangle in the edge color; this method
        // draws no thumbs.
        canvas.drawRoundRect(line, 0, 0, mMainPaint);
    }

    protected void initPaint() {
        mMainPaint.setStyle(Paint.Style.FILL);
        mMainPaint.setColor(colorLineEdge);
    }


    public void setThumbPositionChangedListener(OnThumbPositionChangedListener onSeekBarChangeListener) {
        mThumbPositionChangedListener = onSeekBarChangeListener;

    }

    /**
     * Places thumbs from values in caller units: both values are shifted by offsetValue, checked
     * against the shifted range, then turned into fractions. With the range -50..50 (offset 50,
     * minValue 0, maxValue 100), setValue(-25, 25) gives 0.25 for the play thumb and 0.75 for the
     * mark thumb. Throws IllegalArgumentException when min falls below or max above the range.
     */
    public void setValue(float min, float max) {
        float valueMin = min + offsetValue;
        float valueMax = max + offsetValue;
        isFromUser = false;
        if (valueMin < this.minValue) {
            throw new IllegalArgumentException("setValue() min < (preset min - offsetValue) . " + "#min:" + valueMin + " #preset min:"
                    + this.minValue + " #offsetValue:" + offsetValue);
        } else if (valueMax > this.maxValue) {
            throw new IllegalArgumentException("setValue() max > (preset max - offsetValue) . " + "#max:" + valueMax + " #preset max:"
                    + this.maxValue + " #offsetValue:" + offsetValue);
        }

        mPlayThumb.currPercent = (valueMin - this.minValue) / (this.maxValue - this.minValue);
        if (mSeekBarMode == 2) {
            mMarkThumb.currPercent = (valueMax - this.minValue) / (this.maxValue - this.minValue);
        }
        // Unlike the touch path, listeners here receive fractions, not range values; with a single
        // thumb the play fraction is passed twice.
        if (mThumbPositionChangedListener != null) {
            if (mSeekBarMode == 2) {
                mThumbPositionChangedListener.onThumbPositionChanged(SEProgressBar.this, mPlayThumb.currPercent,
                        mMarkThumb.currPercent, isFromUser);

            } else {
                mThumbPositionChangedListener.onThumbPositionChanged(SEProgressBar.this, mPlayThumb.currPercent,
                        mPlayThumb.currPercent, isFromUser);
            }

        }
        invalidate();
    }

    /**
     * Places the play thumb at the given value and the mark thumb at the end of the range, since
     * mMax plus offsetValue equals maxValue.
     */
    public void setValue(float max) {
        setValue(max, this.mMax);
    }


    /**
     * Set Range of SeekBar
     *
     * @param min Minimal value
     * @param max Maximal value
     */
    public void setRange(float min, float max) {
        setRules(min, max);
    }

    /**
     * A range whose max is not above its min is ignored. A negative min is shifted to zero:
     * -20..80 becomes minValue 0 and maxValue 100 with offsetValue 20. Thumb fractions are not
     * changed, so they now map to values in the new range.
     */
    public void setRules(float min, float max) {
        if (max <= min) {
            return;
        }
        this.mMax = max;
        this.mMin = min;
        offsetValue = 0;
        if (min < 0) {
            offsetValue = 0 - min;
            min += offsetValue;
            max += offsetValue;
        }
        minValue = min;
        maxValue = max;

        invalidate();
    }


    /**
     * Maps thumb fractions back to caller units. With offset 50, maxValue 100 and play fraction
     * 0.25, the first value is -50 + 0 + 25 = -25. In single-thumb mode the second value is the
     * range maximum.
     */
    public float[] getCurrentRange() {
        float valueRange = maxValue - minValue;
        if (mSeekBarMode == 2) {
            final float[] result = new float[]{
                    -offsetValue + minValue + valueRange * mPlayThumb.currPercent,
                    -offsetValue + minValue + valueRange * mMarkThumb.currPercent
            };
            return result;
        } else {
            final float[] result = new float[]{
                    -offsetValue + minValue + valueRange * mPlayThumb.currPercent,
                    -offsetValue + minValue + valueRange * 1.0f
            };
            return result;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        isEnable = enabled;
    }


    public boolean onTouchEvent(MotionEvent event) {

        // A disabled bar consumes every event without moving anything.
        if (!isEnable) return true;
        isFromUser = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                percent = 0;
                // The play thumb takes precedence. A thumb sitting at the end (fraction 1) is
                // grabbed wherever the touch lands, and the move flags can lock either thumb.
                if ((mPlayThumb.collide(event) || mPlayThumb.currPercent >= 1.0f) && isPlayMove) {
                    mCurrentThumb = mPlayThumb;

                } else {
                    if (mMarkThumb != null && (mMarkThumb.collide(event) || mMarkThumb.currPercent >= 1.0f) && isMarkMove) {
                        mCurrentThumb = mMarkThumb;

                    }
                }

                if (mCurrentThumb != null) {
                    mCurrentThumb.thumbZoom();
                }
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag; the request is repeated
                    // for each event.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;

            case MotionEvent.ACTION_MOVE: {
                float size_x = event.getX();
                if (mCurrentThumb == mPlayThumb) {
                    // Fraction along the line: lineLeft 10, lineWidth 280 and x 150 give 0.5.
                    // Values above 1 are capped here, and setCurrPercent clamps negative values to
                    // 0.
                    percent = (size_x - lineLeft) * 1f / lineWidth;
                    if (percent >= 1.0f) {
                        percent = 1;
                    }
                    mPlayThumb.setCurrPercent(percent);
                } else if (mCurrentThumb != null && mCurrentThumb == mMarkThumb) {
                    percent = (size_x - lineLeft) * 1f / lineWidth;
                    if (percent >= 1.0f) {
                        percent = 1;
                    }

                    mMarkThumb.setCurrPercent(percent);
                }
                // Listeners get values in caller units, and the play-specific callback fires only
                // while the play thumb is being dragged.
                if (mThumbPositionChangedListener != null) {
                    final float[] range = getCurrentRange();
                    mThumbPositionChangedListener.onThumbPositionChanged(SEProgressBar.this, range[0], range[1], isFromUser);
                    if (mCurrentThumb == mPlayThumb) {
                        mThumbPositionChangedListener.onThumbPlayPositionChanged(SEProgressBar.this, range[0], range[1], isFromUser);
                    }
                }
                invalidate();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            }


            case MotionEvent.ACTION_UP:
                // On release, a mark thumb touch notifies the mark listener first; then positions
                // are reported and the thumb shrinks back.
                if (mCurrentThumb == mMarkThumb) {
                    if (mMarkEventListener != null) {
                        mMarkEventListener.actionUp();
                    }
                }
                if (mThumbPositionChangedListener != null) {
                    final float[] range = getCurrentRange();
                    mThumbPositionChangedListener.onThumbPositionChanged(SEProgressBar.this, range[0], range[1], isFromUser);
                    if (mCurrentThumb == mMarkThumb) {
                        mThumbPositionChangedListener.onThumbMarkPositionChanged(SEProgressBar.this, range[0], range[1], isFromUser);
                    }

                }
                if (mCurrentThumb != null) {
                    mCurrentThumb.thumbIn();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentThumb == mMarkThumb) {
                    if (mMarkEventListener != null) {
                        mMarkEventListener.actionUp();
                    }
                }
                // Cancel reports positions the same way as ACTION_UP but skips the mark-specific
                // callback.
                if (mThumbPositionChangedListener != null) {
                    final float[] range = getCurrentRange();
                    mThumbPositionChangedListener.onThumbPositionChanged(SEProgressBar.this, range[0], range[1], isFromUser);
                }
                if (mCurrentThumb != null) {
                    mCurrentThumb.thumbIn();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnThumbPositionChangedListener {

        /**
         * Notification that the thumb positions have changed. Clients can use the
         * fromUser parameter to distinguish user-initiated changes from those
         * that occurred programmatically.
         *
         * @param seekBar  The SeekBar whose progress has changed
         * @param minValue The current min progress level.
         * @param maxValue The current max progress level.
         * @param fromUser True if the progress change was initiated by the user.
         */
        void onThumbPositionChanged(SEProgressBar seekBar, float minValue, float maxValue, boolean fromUser);

        /**
         * play thumb 改变
         */
        void onThumbPlayPositionChanged(SEProgressBar seekBar, float minValue, float maxValue, boolean fromUser);

        /**
         * mark  thumb 改变
         */
        void onThumbMarkPositionChanged(SEProgressBar seekBar, float minValue, float maxValue, boolean fromUser);


    }

    public float getProgress(float value) {
        // Equals value / maxValue on the shifted scale, with no clamping: maxValue 100 and value
        // 25 give 0.25.
        float result = 1 - (maxValue - value) * 1f / maxValue;
        return result;
    }

    public float getPlayThumbProgress() {
        // The play fraction scaled by maxValue, with no offsetValue applied: fraction 0.3 of
        // 0..100 gives 30.
        return mPlayThumb.currPercent * maxValue;
    }

    public float getMax() {
        return mMax;
    }

    public float getMin() {
        return mMin;
    }

    public void setMarkMove(boolean isMarkMove) {
        this.isMarkMove = isMarkMove;
    }

    public void setPlayMove(boolean isPlayMove) {
        this.isPlayMove = isPlayMove;
    }

    public void setMode(int mMode) {
        this.mMode = mMode;
    }

    public void setStartMarkPercenet(float startPercent) {
        // Stores the value as a fraction of maxValue, computed by getProgress.
        mStartMarkPercent = getProgress(startPercent);
    }

    public interface OnTouchMarkEventListener {
        void actionUp();
    }

    public void setFromUser(boolean fromUser) {
        isFromUser = fromUser;
    }

    public void setMarkEventListener(OnTouchMarkEventListener markTouchUpEventListener) {
        this.mMarkEventListener = markTouchUpEventListener;
    }
}
