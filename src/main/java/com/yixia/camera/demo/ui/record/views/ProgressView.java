/*
 * Draws the recording progress bar. Each ProgressData segment becomes a horizontal block whose
 * width is proportional to its duration, with thin separators between blocks and a blinking cursor
 * after the last one. While the view is attached, a Handler repeats message 0 every 300 ms,
 * toggling the cursor and invalidating. Data and the maximum duration are read at every draw, so
 * changes made by callers appear by the next blink.
 */
package com.yixia.camera.demo.ui.record.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.xiaokaxiu.R;

import java.util.Iterator;

import unnamed.DeviceUtils;
import unnamed.ProgressData;

public class ProgressView extends View {
    /**进度条*/
    private Paint cursorPaint, progressPaint, splitPaint, removePaint, threePaint, overlayPaint;
    private ProgressData data;
    private boolean cursorVisible, detached;
    /**
     * The duration that fills the full width, unless the data's total duration is larger, in which
     * case the total is used as the scale.
     */
    private int maxDuration;
    /**
     * Separator width: 1 dp converted to pixels.
     */
    private int splitWidth;
    private boolean animating;

    public ProgressView(Context context) {
        super(context);
        initPaints();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    /**初始化画笔*/
    private void initPaints() {
        progressPaint = new Paint();
        cursorPaint = new Paint();
        splitPaint = new Paint();
        removePaint = new Paint();
        threePaint = new Paint();
        overlayPaint = new Paint();
        splitWidth = DeviceUtils.dp2px(getContext(), 1.0f);
        setBackgroundColor(getResources().getColor(R.color.camera_bg));
        progressPaint.setColor(getResources().getColor(R.color.progress_color));
        progressPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setColor(getResources().getColor(tv.garvoza.play.R.color.white));
        cursorPaint.setStyle(Paint.Style.FILL);
        splitPaint.setColor(getResources().getColor(R.color.camera_progress_split));
        splitPaint.setStyle(Paint.Style.FILL);
        removePaint.setColor(getResources().getColor(R.color.progress_remove_color));
        removePaint.setStyle(Paint.Style.FILL);
        threePaint.setColor(getResources().getColor(R.color.camera_progress_three));
        threePaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(getResources().getColor(R.color.progress_color));
        overlayPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth(), height = getMeasuredHeight();

        // offsetx ends at the right edge of the last drawn block and becomes the cursor position;
        // duration is the running sum of segment durations.
        int offsetx = 0, duration = 0;
        if (data != null && data.getSegments() != null) {
            ProgressData.ProgressSegment segment = null;

            Iterator<ProgressData.ProgressSegment> it = data.getSegments().iterator();
            boolean exist = it.hasNext();
            int max = data.getTotalDuration();

            // 总时长超过最大时长时按总时长缩放, 超出部分用另一种颜色绘制
            boolean split = max > maxDuration;
            if (!split) {
                max = maxDuration;
            }
            while (exist) {
                segment = it.next();
                duration += segment.getDuration();
                // Example: a 3000 ms segment with max 10000 and width 600 ends 180 px past
                // offsetx; the cast truncates each block separately.
                int tmpx = offsetx + (int)(segment.getDuration() * 1.0f / max * width);
                // Removed segments are drawn at their plain proportional width in the remove
                // color, even when the total is over the limit.
                if (segment.removed) {
                    canvas.drawRect(offsetx, 0, tmpx, height, removePaint);
                } else if (split) {
                    // mx marks where maxDuration falls inside the segment. Example: max 12000,
                    // maxDuration 10000, width 600, segments 8000 then 4000. The second starts at
                    // 400, progress ends at 400 + 2000/12000*600 = 500, and the overlay runs 500
                    // to 600, which becomes tmpx.
                    int mx = offsetx + (int)((maxDuration - (duration - segment.getDuration())) * 1.0f / max * width);
                    canvas.drawRect(offsetx, 0, mx, height, progressPaint);
                    mx += (int)((duration - maxDuration) * 1.0f / max * width);
                    canvas.drawRect(offsetx + (int)((maxDuration - (duration - segment.getDuration())) * 1.0f / max * width),
                                    0,
                                    mx,
                                    height,
                                    overlayPaint);
                    tmpx = mx;
                } else {
                    canvas.drawRect(offsetx, 0, tmpx, height, progressPaint);
                }
                exist = it.hasNext();
                if (exist) {
                    // The separator covers the last splitWidth pixels of a block and is skipped
                    // after the final block.
                    canvas.drawRect(tmpx - splitWidth, 0, tmpx, height, splitPaint);
                }
                offsetx = tmpx;
            }
        }
        if (cursorVisible) {
            int left = offsetx;
            // The cursor is 8 raw pixels wide and is clamped so it never runs past the right edge.
            if (left + 8 >= width) {
                left = width - 8;
            }
            canvas.drawRect(left, 0, left + 8, getMeasuredHeight(), cursorPaint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Starts the blink loop; detaching removes pending messages and sets detached, which stops
        // it.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        handler.removeMessages(0);
    }

    public void setData(ProgressData data) {
        this.data = data;
    }

    public void setMaxDuration(int duration) {
        maxDuration = duration;
    }

    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what) {
            case 0: {
                invalidate();
                // invalidate only schedules a draw that runs after this handler returns, so onDraw
                // sees the toggled value.
                cursorVisible = !cursorVisible;
                if (!detached) {
                    // Toggling every 300 ms gives a 600 ms on/off blink cycle.
                    sendEmptyMessageDelayed(0, 300);
                }
                break;
            }
            case 1: {
                invalidate();
                if (animating)
                    sendEmptyMessageDelayed(0, 50);
                break;
            }
            default:
                break;
            }
            // Work is done in dispatchMessage before super, which then runs any callback or
            // handleMessage.
            super.dispatchMessage(msg);
        }
    };
}
