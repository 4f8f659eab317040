/*
 * Turns a wave string into clamped levels once, then draws those stored levels as bars on the
 * view's middle line each time the view redraws.
 */
package com.yixia.xiaokaxiu.view.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the music's waveform as bars: the data is a comma-separated list of levels from 0 to 1,
 * one bar each, spread over the width. Levels that do not parse count as 0.
 */
public class BaseWaveFormView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] levels = new float[0];

    public BaseWaveFormView(Context context) {
        this(context, null);
    }

    public BaseWaveFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setWaveData(String waveData) {
        // A null or empty string gives no levels at all, so onDraw draws nothing. Splitting ""
        // alone would give one blank item and so one zero-height bar.
        String[] items = waveData == null || waveData.isEmpty() ? new String[0] : waveData.split(",");
        levels = new float[items.length];
        for (int i = 0; i < items.length; i++) {
            try {
                // Trimmed, then clamped: " 0.5 " gives 0.5, "1.7" gives 1 and "-0.2" gives 0.
                levels[i] = Math.max(0f, Math.min(1f, Float.parseFloat(items[i].trim())));
            } catch (NumberFormatException e) {
                levels[i] = 0f;
            }
        }
        // New data also makes a hidden view visible.
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (levels.length == 0) {
            return;
        }
        // Each level gets an equal slot. For example, a width of 300 with 10 levels gives 30 px
        // slots, and each bar fills 0.6 of its slot (18 px), leaving a 12 px gap.
        float barWidth = (float) getWidth() / levels.length;
        float middle = getHeight() / 2f;
        for (int i = 0; i < levels.length; i++) {
            // A level scales half the height: 0.5 on a 200 px view gives 50, a bar from y 50 to
            // 150; 1 fills the full height.
            float half = levels[i] * middle;
            canvas.drawRect(i * barWidth, middle - half, (i + 0.6f) * barWidth, middle + half, paint);
        }
    }
}
