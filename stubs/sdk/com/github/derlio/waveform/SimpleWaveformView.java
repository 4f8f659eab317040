// Stand-in for the waveform library's SimpleWaveformView (not served): draws a SoundFile's frame gains as vertical bars.
package com.github.derlio.waveform;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.derlio.waveform.soundfile.SoundFile;

public class SimpleWaveformView extends View {
    private final Paint paint = new Paint();
    private int[] gains = new int[0];

    public SimpleWaveformView(Context context) {
        this(context, null);
    }

    public SimpleWaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setAudioFile(SoundFile soundFile) {
        gains = soundFile == null ? new int[0] : soundFile.getFrameGains();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth(), height = getHeight();
        if (gains.length == 0 || width == 0) {
            return;
        }
        int max = 1;
        for (int g : gains) {
            max = Math.max(max, g);
        }
        float mid = height / 2f;
        for (int x = 0; x < width; x++) {
            int g = gains[(int) ((long) x * gains.length / width)];
            float half = mid * g / max;
            canvas.drawLine(x, mid - half, x, mid + half, paint);
        }
    }
}
