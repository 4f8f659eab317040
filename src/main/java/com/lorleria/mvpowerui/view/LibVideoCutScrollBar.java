/*
 * Draws up to eight thumbnails side by side, shades the parts outside the start-to-end range, and
 * draws a bar on each edge plus a seconds label. Touches become ratios of the view width: a handle
 * is picked on down, moved within clamps on move, and reported on up. The listener is asked once
 * for frames when the view first gets a width, receives them back through setFrameBitmap, and
 * hears every drag step and its end.
 */
package com.lorleria.mvpowerui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

/**
 * The trim bar of the video cut screen: a strip of frame thumbnails with a start handle (0) and an
 * end handle (1); dragging between them moves both (handle 2). Ratios run from 0 to 1 of the video.
 */
public class LibVideoCutScrollBar extends View {
    public interface VideoCutScrollBarListener {
        void onScroll(float startRatio, float endRatio, int handle);

        void onScrollUp(float startRatio, float endRatio);

        void onStartGetFrameBitmap();

        void onScrollTouch();
    }

    /**
     * Splits the width into eight equal slots, one per frame index; for example, 1000 px gives 125
     * px slots.
     */
    private static final int FRAME_COUNT = 8;
    /**
     * Dragging one edge keeps at least 5% of the width between start and end.
     */
    private static final float MIN_SPAN = 0.05f;

    /**
     * Keyed by slot index, so a second bitmap for the same index replaces the first.
     */
    private final SparseArray<Bitmap> frames = new SparseArray<Bitmap>();
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private VideoCutScrollBarListener listener;
    private float startRatio = 0f;
    private float endRatio = 1f;
    /**
     * -1 means no drag target, and touches are then ignored until the next down.
     */
    private int handle = -1;
    /**
     * Holds the previous touch as a ratio, not in pixels.
     */
    private float lastX;
    private int videoDurationMS;
    private String timeText = "";
    /**
     * Ensures onStartGetFrameBitmap fires only once, and only if a listener is already set when
     * the width first becomes nonzero.
     */
    private boolean framesRequested;

    public LibVideoCutScrollBar(Context context) {
        this(context, null);
    }

    public LibVideoCutScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListener(VideoCutScrollBarListener listener) {
        this.listener = listener;
    }

    public void setVideoDuration(int durationMS) {
        videoDurationMS = durationMS;
        // Rounds to the nearest second: 2499 ms gives 2s, and 2500 ms gives 3s.
        setTimeText((int) (durationMS / 1000f + 0.5f));
    }

    /** Shows the trimmed time in seconds. */
    public void setTimeText(int seconds) {
        timeText = seconds + "s";
        invalidate();
    }

    public void setFrameBitmap(int index, Bitmap bitmap, int rotateDegree) {
        // Whole turns are skipped (360 % 360 == 0), and a null bitmap is stored as is and skipped
        // when drawing.
        if (bitmap != null && rotateDegree % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotateDegree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        frames.put(index, bitmap);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!framesRequested && w > 0 && listener != null) {
            framesRequested = true;
            listener.onStartGetFrameBitmap();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Integer division, so any leftover pixels at the right edge stay uncovered.
        int frameWidth = width / FRAME_COUNT;
        for (int i = 0; i < frames.size(); i++) {
            Bitmap frame = frames.valueAt(i);
            if (frame != null) {
                int left = frames.keyAt(i) * frameWidth;
                canvas.drawBitmap(frame, null, new Rect(left, 0, left + frameWidth, height), null);
            }
        }
        float startX = startRatio * width;
        float endX = endRatio * width;
        canvas.drawRect(0, 0, startX, height, shadePaint);
        canvas.drawRect(endX, 0, width, height, shadePaint);
        float handleWidth = 4 * getResources().getDisplayMetrics().density;
        // Both bars are drawn inward from their edges, so they stay inside the kept range.
        canvas.drawRect(startX, 0, startX + handleWidth, height, handlePaint);
        canvas.drawRect(endX - handleWidth, 0, endX, height, handlePaint);
        // Baseline at the text size puts the label at the top, just right of the start bar.
        canvas.drawText(timeText, startX + 2 * handleWidth, textPaint.getTextSize(), textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth();
        // With no width, no ratio can be computed, so the touch is not consumed.
        if (width == 0) {
            return false;
        }
        float ratio = event.getX() / width;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float slop = 0.05f;
                // The start handle is tested first, so it wins when both are near; with start 0.40
                // and end 0.45, a touch at 0.43 picks 0.
                if (Math.abs(ratio - startRatio) < slop) {
                    handle = 0;
                } else if (Math.abs(ratio - endRatio) < slop) {
                    handle = 1;
                } else if (ratio > startRatio && ratio < endRatio) {
                    handle = 2;
                } else {
                    // A touch outside both handles and the range still consumes the gesture and
                    // calls onScrollTouch.
                    handle = -1;
                }
                lastX = ratio;
                if (listener != null) {
                    listener.onScrollTouch();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // lastX is updated on every move, so each step adds only its own delta.
                float delta = ratio - lastX;
                lastX = ratio;
                if (handle == 0) {
                    // For example, with start 0.3, end 0.6 and delta -0.4, clamp(-0.1, 0, 0.55)
                    // gives 0.
                    startRatio = clamp(startRatio + delta, 0f, endRatio - MIN_SPAN);
                } else if (handle == 1) {
                    endRatio = clamp(endRatio + delta, startRatio + MIN_SPAN, 1f);
                } else if (handle == 2) {
                    // Keeps the span fixed: with start 0.2, end 0.9 and delta 0.2, clamp(0.2,
                    // -0.2, 0.1) gives 0.1, moving the range to 0.3 to 1.0.
                    delta = clamp(delta, -startRatio, 1f - endRatio);
                    startRatio += delta;
                    endRatio += delta;
                } else {
                    return true;
                }
                invalidate();
                if (listener != null) {
                    listener.onScroll(startRatio, endRatio, handle);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like up, and the end is reported only if a drag target was
                // picked.
                if (handle != -1 && listener != null) {
                    listener.onScrollUp(startRatio, endRatio);
                }
                handle = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
