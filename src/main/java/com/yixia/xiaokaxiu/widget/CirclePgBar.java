/*
 * Draws a round progress indicator: a translucent filled disc, a darker ring track inside it, and
 * a white arc starting at twelve o'clock whose sweep is progress over maxProgress of a full turn.
 * Sizes are set in pixels in initPaints, onMeasure sizes the view and drops the cached bounds, and
 * onDraw rebuilds them lazily from the measured size. animateProgress runs progress from 0 to a
 * target over a given duration, redrawing on each frame.
 */
package com.yixia.xiaokaxiu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.xiaokaxiu.utils.DensityUtils;

public class CirclePgBar extends View{

    /**
     * These defaults are overwritten by initPaints in every constructor.
     */
    private float strokeWidth = 50;
    private float radius = 200;

    private int measuredWidth;
    private int measuredHeight;

    private int targetProgress = 0;
    private int maxProgress = 100;
    private int progress = 0;

    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint trackPaint;

    private RectF circleBounds;//圆形区域的矩形
    private RectF progressBounds;
    private ValueAnimator animator;

    public CirclePgBar(Context context) {
        super(context);
        initPaints();
    }

    public CirclePgBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CirclePgBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * 画笔初始化
     */
    private void initPaints() {
        // Replaces the field defaults with 2 dp and 20 dp values from DensityUtils.dp2px before
        // the paints use strokeWidth.
        strokeWidth = DensityUtils.dp2px(getContext(), 2.0F);
        radius = DensityUtils.dp2px(getContext(), 20.0F);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#1a000000"));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        trackPaint = new Paint();
        trackPaint.setColor(Color.parseColor("#2A000000"));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = measureSize(widthMeasureSpec);
        measuredHeight = measureSize(heightMeasureSpec);
        // Clearing the bounds makes the next onDraw recompute them for the new size.
        circleBounds = null;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are built on the first draw after each measure, from the measured size.
        initBounds();
        canvas.drawOval(circleBounds, backgroundPaint);
        // Float division avoids integer truncation; for example 25 of 100 gives 0.25 * 360 = 90
        // degrees, a quarter ring.
        float sweepAngle = (float)progress / (float)maxProgress * 360;
        // The stroke is centered on radius minus strokeWidth, the same half-width as
        // progressBounds, so the arc lies over this track.
        canvas.drawCircle(measuredWidth / 2, measuredHeight / 2, radius - strokeWidth, trackPaint);
        // Starting at -90 degrees places zero at the top, sweeping clockwise; false draws only the
        // arc, not a wedge to the center.
        canvas.drawArc(progressBounds, -90, sweepAngle, false, progressPaint);
    }

    public int measureSize(int measureSpec){
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        // With an exact size the spec wins; otherwise the size is twice the radius plus one
        // stroke, for example 20 dp and 2 dp give 42 dp.
        if(specMode == View.MeasureSpec.EXACTLY){
            result = specSize;
        }else if(specMode == View.MeasureSpec.AT_MOST || specMode == View.MeasureSpec.UNSPECIFIED){
            //未指定确切大小时，按半径和线宽计算
            result = (int)(radius * 2 + strokeWidth);
        }
        return result;
    }

    /**
     * Redraws at once, so the current progress is shown against the new maximum.
     */
    public void setMax(int max){
        this.maxProgress = max;
        invalidate();
    }

    public void animateProgress(int target, int d){
        targetProgress = target;
        // Cancelling the previous animator stops two animations from writing progress together.
        if (animator != null) animator.cancel();
        ValueAnimator va = new ValueAnimator();
        animator = va;
        va.setDuration(d);
        // Each animation restarts from 0, not from the currently shown progress.
        va.setIntValues(0, target);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Int values make the animated value an Integer, so this cast holds.
                progress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        va.start();
    }

    private void initBounds(){
        if(circleBounds == null){
            circleBounds = new RectF();
            // Centers the disc; for a 42 dp view and a 40 dp oval the offset is (42 - 40) / 2 = 1
            // dp, truncated to whole pixels.
            int ovalSize = (int)(radius * 2);
            int startX = (measuredWidth - ovalSize) / 2;
            int startY = (measuredHeight - ovalSize) / 2;

            circleBounds.set(startX, startY, startX + ovalSize, startY + ovalSize);
            //进度弧的矩形向内缩进一个线宽
            progressBounds = new RectF(circleBounds);
            // Shrinks the arc rectangle by one stroke on each side, giving it radius minus
            // strokeWidth.
            progressBounds.inset(strokeWidth, strokeWidth);
        }
    }
}
