/*
 * Draws the normal seek bar, then a line of text centred on the current progress position and
 * vertically centred in the view.
 */
package com.yixia.xiaokaxiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar that writes a short text (the score) above its thumb. */
public class MySeekBar extends SeekBar {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(30);
    }

    public void setSeekBarText(String text, int color, int textSize) {
        textPaint.setColor(color);
        textPaint.setTextSize(textSize);
        setSeekBarText(text);
    }

    public void setSeekBarText(String text) {
        // Null becomes an empty string, so onDraw always has text to draw.
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Progress maps across the padded track: with padding of 20 on each side of a 400 px view,
        // progress 50 of 100 puts the text at x = 20 + 180 = 200. A max of 0 keeps the text at the
        // left edge instead of dividing by zero.
        float x = getPaddingLeft() + (getMax() == 0 ? 0 : width * getProgress() / (float) getMax());
        canvas.drawText(text, x, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
