/*
 * An ImageView whose height is derived from its measured width and a width-to-height ratio. After
 * the image is drawn, an optional thin outline is stroked around its bounds. Both the ratio and
 * the border flag come from styled attributes, and the ratio can be replaced later through
 * setRatio.
 */
package com.yixia.xiaokaxiu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yixia.xiaokaxiu.R;

public class SquareImageView extends ImageView {
    /**
     * NaN means no ratio, and onMeasure then passes the parent's height spec through unchanged.
     */
    private float ratio = Float.NaN;
    private final boolean drawBorder;
    private final Paint borderPaint = new Paint();
    private static final int borderColor = Color.parseColor("#0f000000");

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.SquareImageView, defStyleAttr, 0);
        // Index 1 of the styleable array is the ratio and defaults to 1, which gives a square.
        // Index 0 is the border flag and defaults to true.
        setRatio(ta.getFloat(1, 1));
        drawBorder = ta.getBoolean(0, true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(2.0f);
        ta.recycle();
    }

    /**
     * Only stores the value, which is read at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!Float.isNaN(ratio)) {
            // Height is forced to width / ratio, truncated to int, as EXACTLY. Width 300 with
            // ratio 1.5 gives height 200, and ratio 1 gives a square.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(
                            (int) (MeasureSpec.getSize(widthMeasureSpec) / ratio),
                            MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawBorder) {
            // Stroked on top of the image content, along the full view bounds.
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }
}
