/*
 * An edit text that paints its own code-entry display: a dark background, four outlined rounded
 * boxes spread across the width, and one white dot per character typed. Each text change updates
 * the character count and schedules a redraw 150 ms later. It also hands the whole current text to
 * the registered listener at once.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.yixia.xiaokaxiu.util.DisplayUtils;

public class UIPwdEditText extends AppCompatEditText {


    private int viewWidth;
    private int viewHeight;
    private Paint boxPaint;
    private RectF boxRect;
    private Paint dotPaint;
    private int dotRadius;
    /**
     * In pixels. The 3 in onDraw's width math is the number of gaps between the four boxes.
     */
    private final int boxGap;
    private int inputLength;
    private final int gapCount = 3;

    private final int boxCount = 4;
    private OnInputFinishListener inputFinishListener;

    public UIPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 画笔半径
        dotRadius = (int) DisplayUtils.dipToPx(context, 3f);
        // 方框之间的间隔
        boxGap = (int) DisplayUtils.dipToPx(context, 24f);
        // 点 画笔
        dotPaint = new Paint();
        dotPaint.setColor(Color.WHITE);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        // 盒子 画笔
        boxPaint = new Paint();
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setColor(Color.LTGRAY);
        boxPaint.setAntiAlias(true);
    }


    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 宽高
        viewWidth = getWidth();
        viewHeight = getHeight();

        Paint p =new Paint();
        p.setColor(Color.parseColor("#1c2230"));
        canvas.drawRect(0,0,viewWidth,viewHeight,p);

        // 方框左上角x的起点
        int left = 0;
        // 遍历画方框
        for (int i = 0; i < boxCount; i++) {
            // 计算左上角x的位置
            left = (boxGap + (viewWidth - 3 * boxGap) / boxCount) * i;
            // Inset 2 px from the top and bottom edges.
            boxRect = new RectF(left, 2, left + (viewWidth - 3 * boxGap) / boxCount,
                    viewHeight - 2);
            canvas.drawRoundRect(boxRect, 10, 10, boxPaint);
        }
        // 画圆点
        for (int i = 0; i < inputLength; i++) {
            // 计算左上角x的位置 + 方框环的1/2
            left = (boxGap + (viewWidth - 3 * boxGap) / boxCount) * i
                    + (viewWidth - 3 * boxGap) / boxCount / 2;

            // viewHeight / 2 uses integer division.
            canvas.drawCircle(left, viewHeight / 2, dotRadius, dotPaint);
        }
    }


    private Runnable invalidateTask = new Runnable() {
        public void run() {
            invalidate(); // 用来重新调用onDraw函数方法刷新View
        }
    };

    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        inputLength = text.toString().length();
        // The redraw is posted instead of done here, and every change posts another run of the
        // same task.
        postDelayed(invalidateTask, 150);

        // Fires on every change, not only when all boxes are filled, and before the posted redraw
        // runs.
        if (inputFinishListener != null) {
            inputFinishListener.onInputFinished(text.toString());
        }
    }


    public void setOnInputFinishListener(OnInputFinishListener listener) {
        inputFinishListener = listener;
    }


    public interface OnInputFinishListener {
        /**
         * 输入内容变化时回调
         *
         * @param text 输入内容
         */
        void onInputFinished(String text);
    }
}
