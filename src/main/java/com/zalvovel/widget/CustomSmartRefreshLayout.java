/*
 * Adds a pull-to-zoom effect to the refresh layout. When the layout is not scrolled and the user
 * drags down, a header view grows in width and height. On release it animates back to its original
 * size. onTouchEvent switches into zooming on the first suitable move and calls setZoom on each
 * later move. ACTION_UP hands off to resetZoom, whose animator also drives setZoom. All steps
 * share the header's original measured size, cached on the first touch after layout, and scroll
 * changes are passed to an optional OnScrollListener.
 */
package com.zalvovel.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CustomSmartRefreshLayout extends SmartRefreshLayout {
    public CustomSmartRefreshLayout(Context context) {
        super(context);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Y position taken when zooming starts; each later move measures its drag from here.
     */
    private float mDownY = 0;
    private int mZoomWidth = 0;//被放大的view的宽度（固定值，只取一次即可）
    private int mZoomHeight = 0;//被放大的view的高度（固定值，只取一次即可）
    private boolean mIsZooming = false;//是否是缩放状态

    private float mScaleRatio = 0.4f;//放大比例
    private float mScaleTimes = 2;//支持的最大放大倍数
    private float mReplyRatio = 0.5f;//反弹速率（反弹时间=放大的宽度*反弹速率）

    private View mZoomView;//被缩放的view

    private OnScrollListener scrollListener;

    /**
     * @param zoomView 被放大的view
     */
    public void setZoomView(View zoomView) {
        this.mZoomView = zoomView;
    }

    /**
     * @param mScaleRatio 设置缩放比例 默认为0.4 越小缩放越难
     */
    public void setmScaleRatio(float mScaleRatio) {
        this.mScaleRatio = mScaleRatio;
    }

    /**
     * 设置控件放大的倍数
     */
    public void setmScaleTimes(int mScaleTimes) {
        this.mScaleTimes = mScaleTimes;
    }

    /**
     * @param mReplyRatio 设置反弹速率
     */
    public void setmReplyRatio(float mReplyRatio) {
        this.mReplyRatio = mReplyRatio;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //取消过度滑动效果
        setOverScrollMode(OVER_SCROLL_NEVER);

        // Without an explicit setZoomView, the first child of the first child is used, but only if
        // the first child is a ViewGroup that has children.
        if (getChildAt(0) != null && getChildAt(0) instanceof ViewGroup
                && mZoomView == null) {
            ViewGroup viewGroup = (ViewGroup) getChildAt(0);
            if (viewGroup.getChildCount() > 0) {
                mZoomView = viewGroup.getChildAt(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Sizes are read on touch because they exist only after measurement; until both are
        // positive, every touch goes straight to the parent class.
        if (mZoomView != null && (mZoomWidth <= 0 || mZoomHeight <= 0)) {
            mZoomWidth = mZoomView.getMeasuredWidth();
            mZoomHeight = mZoomView.getMeasuredHeight();
        }

        if (mZoomView == null || mZoomWidth <= 0 || mZoomHeight <= 0) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsZooming) {//缩放的强制优先级要大
                    // Example: with mScaleRatio 0.4, a 500 px drag gives padding 200; dragging
                    // back above the anchor gives a negative padding, which falls through to the
                    // parent.
                    int padding = (int) ((event.getY() - mDownY) * mScaleRatio);
                    if (padding < 0) {
                        break;
                    }
                    setZoom(padding);
                    return true;
                } else {
                    // Zoom only starts while the layout itself sits at scroll position 0.
                    if (getScrollY() != 0) {
                        break;
                    }
                    // Entering zoom mode anchors mDownY at the current Y, so this first padding is
                    // always 0 and the view starts at its original size.
                    mDownY = event.getY();
                    int padding = (int) ((event.getY() - mDownY) * mScaleRatio);
                    if (padding < 0) {
                        break;
                    }
                    mIsZooming = true;
                    setZoom(padding);
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only ACTION_UP or ACTION_CANCEL ends zooming and starts the shrink animation.
                mIsZooming = false;
                resetZoom();
                break;
        }
        return super.onTouchEvent(event);
    }

    private void setZoom(float deltaW) {
        // Rejects steps past mScaleTimes; with a 1000 px base width and mScaleTimes 2, any delta
        // above 1000 leaves the view at its last applied size.
        if ((float) ((mZoomWidth + deltaW) / (mZoomWidth * 1.0)) > mScaleTimes) {
            return;
        }
        // The zoom view's layout params must be MarginLayoutParams, since they are cast below to
        // set the centring margin.
        ViewGroup.LayoutParams mLayoutParams = mZoomView.getLayoutParams();

        mLayoutParams.width = (int) (mZoomWidth + deltaW);
        // Height grows by the same factor as width. Example: width 1000 to 1200 turns height 400
        // into 480, and a left margin of minus half the extra width (-100) keeps the view centred.
        mLayoutParams.height = (int) (mZoomHeight * ((mZoomWidth + deltaW) / mZoomWidth));

        ((ViewGroup.MarginLayoutParams) mLayoutParams).setMargins(
                -(mLayoutParams.width - mZoomWidth) / 2, 0, 0, 0);
        mZoomView.setLayoutParams(mLayoutParams);
    }

    private void resetZoom() {
        // Animates the extra width back to 0 over zoom * mReplyRatio milliseconds; 200 px extra at
        // ratio 0.5 takes 100 ms, and each frame reapplies setZoom with the shrinking delta.
        float zoom = mZoomView.getMeasuredWidth() - mZoomWidth;
        ValueAnimator animator = ObjectAnimator.ofFloat(zoom, 0).setDuration(
                (long) (zoom * mReplyRatio));

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setZoom((Float) animation.getAnimatedValue());

            }
        });
        animator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        /**
         * Called when the scroll position of this view changes.
         */
        void onScrolled(int dx, int dy, int oldX, int oldY);
    }
}
