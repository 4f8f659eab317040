/*
 * Holds one thumb's position as a fraction of the line, along with its bounds and a drawable, and
 * draws itself onto the owning bar's canvas instead of being laid out as its own view. The bar
 * calls onSizeChanged first to set the bounds and load the drawable. It then moves the thumb with
 * setCurrPercent, tests hits with collide, and starts the press and release scale animations,
 * which redraw the bar on every frame.
 */
package com.lorleria.mvpowerui.view.seprogressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class Thumb extends View {
    /**
     * Hit tolerance on each side of the position, as a fraction of the line width.
     */
    private static final float PERCENT_OFFSET = 0.05f;
    public float top, bottom, centerX, centerY;
    public float left, right;
    public float currPercent;
    private float scale = 1F;
    private ValueAnimator mAnimZoom, mAnimIn;
    private GradientDrawable mGradientDrawable;
    private BitmapDrawable mGradientDrawableTime;
    private Context mContext;
    private SEProgressBar mBar;
    /**
     * True for the mark thumb, which draws the BitmapDrawable; false selects the GradientDrawable.
     */
    private boolean mFlagTime;

    public Thumb(Context context) {
        super(context);
    }

    public Thumb(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public Thumb(Context context, SEProgressBar progressBar) {
        super(context);

        mBar = progressBar;

        mFlagTime = false;

    }

    /**
     * Bounds run horizontally from lineLeft to the thumb width and vertically from mHeightPadding
     * to the height minus mHeightPadding. centerX is half the thumb width and is used to center
     * the drawable on the position. The drawable resource must match the cast that isMark selects,
     * or the cast throws ClassCastException.
     */
    protected void onSizeChanged(int lineLeft, int lineBottom, int mThumbWidth, int h, int drawableId, Context context, boolean isMark) {
        mContext = context;
        mFlagTime = isMark;
        this.left = lineLeft;
        this.right = mThumbWidth;
        this.top = mBar.mHeightPadding;
        this.bottom = h - mBar.mHeightPadding;
        this.centerX = this.right / 2F;
        this.centerY = this.bottom / 2F;
        if (mFlagTime) {
            mGradientDrawableTime = (BitmapDrawable) context.getResources().getDrawable(drawableId);
            mGradientDrawableTime.setBounds((int) left, (int) top, (int) right, (int) bottom);
        } else {
            mGradientDrawable = (GradientDrawable) context.getResources().getDrawable(drawableId);
            mGradientDrawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
        }


    }

    /**
     * Translates the drawable so its center sits at the position: lineWidth 280, fraction 0.5 and
     * width 4 give 140 - 2 = 138. Positions strictly between 0 and 1 are truncated to whole pixels
     * first.
     */
    public void draw(Canvas canvas) {
        float bw = mBar.lineWidth;
        float tx;
        if (currPercent == 0) {
            tx = -centerX;
        } else if (currPercent >= 1) {
            tx = bw - centerX;
        } else {
            tx = (int) (bw * currPercent) - centerX;
        }
        canvas.save();
        canvas.translate(tx, 0);
        // Scales about the thumb center so the zoom grows the thumb in place.
        canvas.scale(scale, scale, centerX, centerY);
        if (mFlagTime) {
            mGradientDrawableTime.draw(canvas);
        } else {
            mGradientDrawable.draw(canvas);
        }
        canvas.restore();
    }

    protected boolean collide(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();
        float pp = x / mBar.lineWidth;
        // A hit needs x, as a fraction of the line width, within 0.05 of the position, and y
        // strictly inside the bounds. With fraction 0.5 and width 280, x 150 (0.536) hits and x
        // 155 (0.554) misses.
        return pp > currPercent - PERCENT_OFFSET && pp < currPercent + PERCENT_OFFSET && y > top && y < bottom;
    }

    /**
     * Press animation from scale 1 to 1.2 over 100 ms. If the release animation is still running,
     * it is cancelled and the scale reset to 1 instead.
     */
    public void thumbZoom() {
        if (mAnimIn != null && mAnimIn.isRunning()) {
            mAnimIn.cancel();
            scale = 1.0F;
            mBar.postInvalidate();
            return;
        }
        mAnimZoom = ValueAnimator.ofFloat(1F, 1.2F);
        mAnimZoom.setDuration(100L);
        mAnimZoom.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueanimator) {
                scale = ((Float) valueanimator.getAnimatedValue()).floatValue();
                mBar.postInvalidate();
            }

        });
        mAnimZoom.start();
    }

    public void thumbIn() {
        // If the zoom animation is still running, it is cancelled and the scale snaps back to 1
        // instead of shrinking.
        if (mAnimZoom != null && mAnimZoom.isRunning()) {
            mAnimZoom.cancel();
            scale = 1.0F;
            mBar.postInvalidate();
            return;
        }

        mAnimIn = ValueAnimator.ofFloat(1.2F, 1.0F);
        mAnimIn.setDuration(100L);
        mAnimIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueanimator) {
                scale = ((Float) valueanimator.getAnimatedValue()).floatValue();
                mBar.postInvalidate();
            }

        });
        mAnimIn.start();

    }

    public boolean onTouchEvent(MotionEvent event) {
        Log.e("seprogress", "action + thumbIn +mAnimIn = ");

        return super.onTouchEvent(event);
    }


    /**
     * Clamps the fraction to the range 0 to 1.
     */
    public void setCurrPercent(float percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 1) {
            percent = 1;
        }
        currPercent = percent;
    }

    public void setMarkThumbDrawable(int resMarkThumbId) {
        // Does nothing for id 0 or before onSizeChanged has stored a context; otherwise it
        // replaces the mark drawable and applies the current bounds.
        if (resMarkThumbId == 0 || mContext == null) {
            return;
        }
        mGradientDrawableTime = (BitmapDrawable) mContext.getResources().getDrawable(resMarkThumbId);
        mGradientDrawableTime.setBounds((int) left, (int) top, (int) right, (int) bottom);
    }

    public void setPlayThumbColor(int color) {
    }
}
