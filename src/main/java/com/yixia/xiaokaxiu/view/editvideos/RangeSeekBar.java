/*
 * Maps values to x positions with a margin one thumb wide at each end, so the min thumb can be
 * drawn left of its value and the max thumb right of it. A touch picks the nearer thumb, and each
 * move clamps that thumb between the outer bound and the other thumb. The listener hears down, up
 * and, if enabled, the moves. The setters keep min no greater than max but do not apply
 * minCutTime; only dragging does.
 */
package com.yixia.xiaokaxiu.view.editvideos;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range of [absoluteMin, absoluteMax] (milliseconds of a
 * video). The thumbs stay at least minCutTime apart. The listener hears each touch action, with
 * the thumb being dragged.
 */
public class RangeSeekBar extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action,
                                         boolean isMin, Thumb pressedThumb);
    }

    private static final int THUMB_WIDTH_DP = 12;

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    /**
     * Zero until it is set, which lets a drag bring both thumbs to the same value.
     */
    private long minCutTime;
    /**
     * False by default, so only down and up reach the listener unless this is set.
     */
    private boolean notifyWhileDragging;
    private Thumb pressedThumb;
    private OnRangeSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.selectedMin = absoluteMin;
        this.selectedMax = absoluteMax;
        this.thumbWidth = THUMB_WIDTH_DP * context.getResources().getDisplayMetrics().density;
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    public void setSelectedMinValue(long value) {
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    /** The shortest range that can be selected, in milliseconds. */
    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * With a width of 1000 px and thumbWidth of 24 px, the usable span is 952 px; for a range of 0
     * to 10000, the value 5000 lands at 24 + 476 = 500. An empty range puts every value at the
     * left margin.
     */
    private float valueToX(long value) {
        float usable = getWidth() - 2 * thumbWidth;
        long span = absoluteMax - absoluteMin;
        return thumbWidth + (span <= 0 ? 0 : usable * (value - absoluteMin) / span);
    }

    private long xToValue(float x) {
        float usable = getWidth() - 2 * thumbWidth;
        if (usable <= 0) {
            return absoluteMin;
        }
        // The ratio is clamped to [0, 1], so dragging past either end yields the absolute bound;
        // in the example above, x = 500 gives 0.5 and so 5000.
        float ratio = Math.max(0f, Math.min(1f, (x - thumbWidth) / usable));
        return absoluteMin + (long) (ratio * (absoluteMax - absoluteMin));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is taken, and a tie, such as both thumbs at one value, goes to
                // MIN.
                pressedThumb = Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax))
                        ? Thumb.MIN : Thumb.MAX;
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move with no preceding down has no thumb to drag and is ignored.
                if (pressedThumb == null) {
                    return true;
                }
                long value = xToValue(x);
                if (pressedThumb == Thumb.MIN) {
                    // MIN may come no closer than minCutTime to MAX: with max 8000 and minCutTime
                    // 3000, a drag to 6000 leaves min at 5000.
                    selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax - minCutTime));
                } else {
                    selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin + minCutTime));
                }
                invalidate();
                if (notifyWhileDragging) {
                    notifyListener(MotionEvent.ACTION_MOVE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is reported as ACTION_UP. The listener is told before pressedThumb is
                // cleared, so it still sees which thumb was released.
                notifyListener(MotionEvent.ACTION_UP);
                pressedThumb = null;
                return true;
            default:
                return true;
        }
    }

    private void notifyListener(int action) {
        if (listener != null) {
            // isMin is false both for MAX and when no thumb is pressed.
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = valueToX(selectedMin);
        float right = valueToX(selectedMax);
        // A translucent fill between the two values, then the two thumbs just outside it, inside
        // the margins that valueToX reserves.
        paint.setColor(Color.argb(96, 255, 255, 255));
        canvas.drawRect(left, 0, right, getHeight(), paint);
        paint.setColor(Color.rgb(255, 41, 112));
        canvas.drawRect(left - thumbWidth, 0, left, getHeight(), paint);
        canvas.drawRect(right, 0, right + thumbWidth, getHeight(), paint);
    }
}
