/*
 * Draws a horizontal progress bar scaled from a 300 by 30 design: a base-colored track to the
 * right of the progress point, a gradient-filled segment to its left, and a round thumb with a
 * small chevron and a white center. Colors come from styled attributes in the constructor or from
 * setColors. setProgressValue stores a 0 to 100 value that onDraw reads on the next draw.
 */
package com.zalvovel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.yixia.xiaokaxiu.R;

public class LineProgressView extends View {

    /**
     * One paint is reused for every shape, and onDraw resets stroke, style, shader and color
     * before each one, so the order of those setter calls matters.
     */
    private Paint mPaint;
    /**
     * Two gradient stops, left to right; each instance gets its own array, so the constructor can
     * overwrite entries without affecting other views.
     */
    private int[] mColors = new int[]{
            0xFFFF0000,
            0xFFFF00FF};
    private int baseColor = 0xff888888;
    private int borderColor = 0xff888888;
    private int mProgress = 0;//进度值

    public LineProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable
                .LineProgressView, defStyleAttr, 0);
        int n = a.getIndexCount();
        // Only attributes actually set are visited, and the switch matches the raw styleable
        // index, so the case numbers must follow the attribute order in
        // R.styleable.LineProgressView.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    baseColor = a.getColor(attr, 0xff888888);
                    break;

                case 1:
                    mColors[1] = a.getColor(attr, 0xFFFF00FF);
                    break;

                case 2:
                    mColors[0] = a.getColor(attr, 0xFFFF0000);
                    break;

                case 3:
                    borderColor = a.getColor(attr, 0xff888888);
                    break;
            }
        }
        // Recycling returns the TypedArray to its pool, so it must not be read after this line.
        a.recycle();
        mPaint = new Paint();
        mProgress = 0;
    }

    public LineProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineProgressView(Context context) {
        this(context, null);
    }

    // 设置当前进度
    public void setProgressValue(int progress) {
        // Values above 100 are capped at 100; the new value shows the next time the view is drawn.
        mProgress = progress > 100 ? 100 : progress;
    }

    public void setColors(int[] colors) {
        // Stores the caller's array itself, so later edits to that array show on the next draw;
        // onDraw copies it each frame.
        mColors = colors;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0, measuredHeight = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // When the width is UNSPECIFIED it stays 0, and under AT_MOST it is only the padding, so a
        // wrap_content view with no padding measures 0 wide.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                // 自适应布局时，宽度取左右内边距之和
                measuredWidth = getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.EXACTLY:
                measuredWidth = specWidthSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                break;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Under AT_MOST the height follows the width at 1:10, e.g. padding of 20 + 20 gives width
        // 40 and height 4; an UNSPECIFIED height stays 0.
        switch (heightMode) {
            case MeasureSpec.AT_MOST:
                // 自适应布局时，设置预览高度
                measuredHeight = measuredWidth / 10;
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = specHeightSize;
                break;
        }
        Log.i("customView", "log: w=" + measuredWidth + " h=" + measuredHeight);
        // 设置控件的大小，一般调用setMeasuredDimension确定主控件的大小。
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 按照控件尺寸比例调整绘制
        float scale = Math.min(getMeasuredWidth() / 300f, getMeasuredHeight() / 30f);
        // A 600x30 view gives scale = min(2, 1) = 1, so stroke 5, dot diameter 10, thumb diameter
        // 6 and track length 290; the smaller ratio keeps the whole design inside the view.
        float stroke = 5f * scale;
        float progressWidth = 10f * scale;
        float thumbWidth = 6f * scale;
        float w = 290f * scale;

        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(stroke);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(Color.TRANSPARENT);

        // The track starts one stroke in so the round cap, which extends half a stroke, stays
        // inside the view, and y is the center of the 30-unit band.
        float x = stroke;
        float y = 30f * scale / 2;
        float progress = mProgress / 100F;  //百分比
        if (progress > 1) {
            progress = 1;
        }

        // 拷贝一份渐变数组用于绘制
        int[] colors = new int[mColors.length];
        System.arraycopy(mColors, 0, colors, 0, mColors.length);

        mPaint.setShader(null);
        mPaint.setColor(baseColor);
        // The base track runs from the progress point to the end, e.g. at 50 percent and scale 1
        // from x = 150 to x = 295.
        canvas.drawLine(x + progress * w, y, x + w, y, mPaint);

        // The gradient spans 0 to 300 times scale, the full design width, so the filled segment
        // shows only the part of the gradient it reaches instead of stretching all stops over it.
        LinearGradient shader = new LinearGradient(0, 0, x + w + stroke, 0, colors, null, Shader.TileMode.CLAMP);
        mPaint.setShader(shader);
        canvas.drawLine(x, y, x + progress * w, y, mPaint);

        mPaint.setStrokeWidth(1);
        mPaint.setStyle(Paint.Style.FILL);
        // A filled dot with radius 5 times scale at the progress point, still painted with the
        // gradient shader.
        canvas.drawCircle(x + progress * w, y, progressWidth / 2, mPaint);

        // Because mProgress is an int, this holds from a value of 2 upward; at 0 or 1 only the
        // dots are drawn.
        if (progress * 100 > 1.8) {
            mPaint.setStrokeWidth(2f * scale);
            float y1 = 1.5f * scale;
            float y2 = 3.8f * scale;
            // Two strokes run from thumbWidth left of the point, near the center line, to just
            // left of the point, farther out, forming a small arrowhead that opens to the right.
            canvas.drawLine(x + progress * w - thumbWidth, y - y1, x + progress * w - 1f * scale, y - y2, mPaint);
            canvas.drawLine(x + progress * w - thumbWidth, y + y1, x + progress * w - 1f * scale, y + y2, mPaint);
        }

        // The shader is cleared so the inner dot, radius 3 times scale, is solid white over the
        // gradient dot.
        mPaint.setShader(null);
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(x + progress * w, y, thumbWidth / 2, mPaint);
    }
}
