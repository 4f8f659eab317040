/*
 * A horizontal row whose content slides left to uncover a delete view, by scrolling this view
 * between 0 and the button width. The view does not take touches itself: a parent passes events to
 * handleTouchEvent. That method drags on move, snaps open or closed on release through Scroller,
 * and reports the status to OnSlideListener. computeScroll steps the Scroller animations started
 * by smoothScrollTo.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.yixia.xiaokaxiu.R;

// 左滑删除自定义view
public class SlideView extends LinearLayout {
    private Context context;
    private Scroller scroller;
    private OnSlideListener slideListener;
    private LinearLayout contentLayout;
    /**
     * Starts as 64 dp and is converted to pixels in initView; every scroll limit uses the pixel
     * value.
     */
    private int buttonWidth = 64;
    /**
     * Coordinates of the previous event, used to compute the movement per event.
     */
    private int lastX = 0;
    private int lastY = 0;
    private void initView() {
        context = this.getContext();
        scroller = new Scroller(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.item_delete_slide_view_merge, this);
        contentLayout = (LinearLayout) findViewById(R.id.view_content);
        // 计算删除按钮的宽度
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // For example, at a display density of 2.0, 64 dp becomes 128 px.
        buttonWidth = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, buttonWidth, metrics));
    }
    public SlideView(Context context) {
        super(context);
        initView();
    }
    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    // 暴露删除按钮的文本
    public void setButtonText(CharSequence text) {
        ((TextView) findViewById(R.id.delete)).setText(text);
    }
    // 设置内容视图
    public void setContentView(View view) {
        contentLayout.addView(view);
    }
    public void setOnSlideListener(OnSlideListener slideListener) {
        this.slideListener = slideListener;
    }
    public interface OnSlideListener {
        public static final int SLIDE_STATUS_OFF = 0;
        public static final int SLIDE_STATUS_START_SCROLL = 1;
        public static final int SLIDE_STATUS_ON = 2;
        void onSlide(View view, int status);
    }
    // 强制复原
    public void resetPosition() {
        if (getScrollX() != 0) {
            this.smoothScrollTo(0, 0);
        }
    }
    // 由外部的触摸事件调用的方法
    public void handleTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int scrollX = getScrollX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops any running snap, so the drag starts from the current offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (slideListener != null) {
                    slideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                // Only mostly horizontal moves drag the row: the horizontal change must be at
                // least twice the vertical one. For example, dx -10 with dy 4 drags, but with dy 6
                // it does not.
                if(Math.abs(deltaX) >= Math.abs(deltaY) * 2){
                    // A leftward move has a negative deltaX, which raises scrollX and uncovers the
                    // button; the result is clamped to the range 0 to buttonWidth.
                    int newScrollX = scrollX - deltaX;
                    if (deltaX != 0) {
                        if (newScrollX < 0) {
                            newScrollX = 0;
                        } else if (newScrollX > buttonWidth) {
                            newScrollX = buttonWidth;
                        }
                        //进行滚动，范围在0到删除按钮宽度之间
                        this.scrollTo(newScrollX, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                int desX = 0;
                // Opens only when dragged past three quarters of the button. With a 128 px button,
                // releasing at scrollX 97 opens (97 - 96 > 0), while 96 closes.
                if (scrollX - buttonWidth * 0.75 > 0) {
                    desX = buttonWidth;
                }
                this.smoothScrollTo(desX, 0);
                // The status reflects the target position and is reported at once, before the snap
                // finishes.
                if (slideListener != null) {
                    slideListener.onSlide(this, desX == 0 ? OnSlideListener.SLIDE_STATUS_OFF
                            : OnSlideListener.SLIDE_STATUS_ON);
                }
                break;
        }
        // Saved after every action, including the press, so the first move is measured from the
        // press point.
        lastX = x;
        lastY = y;
    }
    // 平滑移动
    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // 调用startScroll方法来设置一些滚动的参数，我们在computeScroll()方法中调用scrollTo来滚动item
        scroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
        invalidate();
    }
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Keeps requesting redraws until the Scroller finishes, and each redraw calls
            // computeScroll again.
            postInvalidate();
        }
    }
}
