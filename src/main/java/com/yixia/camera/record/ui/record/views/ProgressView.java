/*
 * Draws a recording progress bar: an optional background, one block per recorded part of the
 * MediaObject sized by its share of maxDuration, thin split marks between blocks, auto-pause
 * markers, and a blinking white cursor at the end of the recorded blocks. The setters only store
 * values and never invalidate; the next redraw comes from blinkHandler, which while attached
 * invalidates and toggles the cursor every 300 ms. maxDuration must be set to a positive value
 * before parts are drawn, as every block width is divided by it.
 */
package com.yixia.camera.record.ui.record.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.xiaokaxiu.R;

import java.util.Iterator;

import unnamed.DensityUtils;
import unnamed.DeviceUtils;

public class ProgressView extends View {
    private boolean autoPause;
    private Paint autoPauseSplitPaint;
    private int autoPauseDuration;
    private int audioProgress;
    /**
     * Message 0 redraws, flips the cursor and repeats every 300 ms until detached. Message 1
     * redraws once and, while progressAnimating, hands over to the message 0 loop after 50 ms.
     */
    private Handler blinkHandler = new Handler() {
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ProgressView.this.invalidate();
                    ProgressView.this.cursorVisible = !ProgressView.this.cursorVisible;
                    if (!ProgressView.this.detached) {
                        sendEmptyMessageDelayed(0, 300);
                        break;
                    }
                    break;
                case 1:
                    ProgressView.this.invalidate();
                    if (ProgressView.this.progressAnimating) {
                        sendEmptyMessageDelayed(0, 50);
                        break;
                    }
                    break;
            }
            super.dispatchMessage(msg);
        }
    };
    private Paint autoPauseSplit30Paint;
    private Paint backgroundPaint;
    private boolean cursorVisible;
    private boolean detached;
    /**
     * True by default: auto-pause gets only a thin marker and the cursor is drawn; false draws a
     * shaded span and no cursor.
     */
    private boolean hideAutoPauseBg = true;
    private MediaObject mediaObject;
    private int maxDuration;
    private float progressHeight;
    private Paint progressPaint;
    private boolean progressAnimating;
    private int progressBackground;
    private Drawable flagDrawable;
    private float flagMargin;
    private Paint progressColorPaint;
    /**
     * Starts at 1, not 0, because onDraw divides by it.
     */
    private int recordInterval = 1;
    private Paint redPaint;
    private Paint removePaint;
    private Paint splitPaint;
    private int splitWidth;
    private Paint threePaint;
    private Paint whitePaint;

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

    private void initPaints() {
        // Skipped in the layout editor preview, where the paints stay null.
        if (!isInEditMode()) {
            // 6 dp tall by default; setProgressHeight can override it later.
            this.progressHeight = DensityUtils.dipToPx(getContext(), 6.0f);
            this.progressPaint = new Paint();
            this.whitePaint = new Paint();
            this.splitPaint = new Paint();
            this.removePaint = new Paint();
            this.threePaint = new Paint();
            this.progressColorPaint = new Paint();
            this.autoPauseSplit30Paint = new Paint();
            this.autoPauseSplitPaint = new Paint();
            this.redPaint = new Paint();
            this.backgroundPaint = new Paint();
            // Width of the mark drawn between parts, 1 dp.
            this.splitWidth = DeviceUtils.dipToPx(getContext(), 1.0f);
            this.progressPaint.setColor(getResources().getColor(R.color.record_progress_color));
            this.progressPaint.setStyle(Paint.Style.FILL);
            this.whitePaint.setColor(getResources().getColor(R.color.white));
            this.whitePaint.setStyle(Paint.Style.FILL);
            this.splitPaint.setColor(getResources().getColor(R.color.camera_progress_split));
            this.splitPaint.setStyle(Paint.Style.FILL);
            this.autoPauseSplit30Paint.setColor(getResources().getColor(R.color.camera_auto_pause_progress_split_30));
            this.autoPauseSplit30Paint.setStyle(Paint.Style.FILL);
            this.autoPauseSplitPaint.setColor(getResources().getColor(R.color.camera_auto_pause_progress_split));
            this.autoPauseSplitPaint.setStyle(Paint.Style.FILL);
            this.redPaint.setColor(getResources().getColor(R.color.huangka_red));
            this.redPaint.setStyle(Paint.Style.FILL);
            this.removePaint.setColor(getResources().getColor(R.color.progress_remove_color));
            this.removePaint.setStyle(Paint.Style.FILL);
            this.threePaint.setColor(getResources().getColor(R.color.camera_progress_three));
            this.threePaint.setStyle(Paint.Style.FILL);
            this.progressColorPaint.setColor(getResources().getColor(R.color.progress_color));
            this.progressColorPaint.setStyle(Paint.Style.FILL);
            this.backgroundPaint.setStyle(Paint.Style.FILL);
        }
    }

    protected void onDraw(Canvas canvas) {
        int x;
        super.onDraw(canvas);
        int measuredWidth = getMeasuredWidth();
        if (this.progressBackground != 0) {
            this.backgroundPaint.setColor(this.progressBackground);
            canvas.drawRect(0.0f, 0.0f, (float) measuredWidth, this.progressHeight, this.backgroundPaint);
        }
        x = 0;
        // Each part's right edge is left + duration / maxDuration * width, truncated. With width
        // 600, maxDuration 15000 and parts of 3000 and 4500, the blocks span 0 to 120 and 120 to
        // 300, a split mark of splitWidth ends at 120, and x ends at 300.
        if (this.mediaObject != null && this.mediaObject.getMedaParts() != null) {
            int left = 0;
            Iterator<MediaObject.MediaPart> iterator = this.mediaObject.getMedaParts().iterator();
            boolean hasNext = iterator.hasNext();
            int maxDuration = this.maxDuration;
            int shakePlayDuration = this.mediaObject.getShakePlayDuration();
            int totalDuration = 0;
            int width = 0;
            while (hasNext) {
                MediaObject.MediaPart part = iterator.next();
                int duration = part.getShakeDuration();
                width = left + ((int) ((((float) duration) * 1.0f) / ((float) maxDuration) * ((float) measuredWidth)));
                // Parts flagged for removal keep their space but use the remove colour.
                if (part.remove) {
                    canvas.drawRect((float) left, 0.0f, (float) width, this.progressHeight, this.removePaint);
                } else {
                    canvas.drawRect((float) left, 0.0f, (float) width, this.progressHeight, this.progressPaint);
                }
                hasNext = iterator.hasNext();
                // No split mark follows the last part.
                if (hasNext) {
                    canvas.drawRect((float) (width - this.splitWidth), 0.0f, (float) width, this.progressHeight, this.splitPaint);
                }
                totalDuration += duration;
                left = width;
            }
            // x is the end of the recorded blocks; it stays 0 with no media object or no parts.
            x = width;
        }
        // leftAutoPause scales by maxDuration while autoLeft and autoRight scale by
        // recordInterval, so they agree only when both are equal. With width 600 and both at
        // 15000, an autoPauseDuration of 6000 gives 240.
        int leftAutoPause = (int) ((((float) this.autoPauseDuration) * 1.0f) / ((float) this.maxDuration) * ((float) measuredWidth));
        int autoLeft = (int) ((((float) this.autoPauseDuration) * 1.0f) / ((float) this.recordInterval) * ((float) measuredWidth));
        int autoRight = (int) ((((float) this.audioProgress) * 1.0f) / ((float) this.recordInterval) * ((float) measuredWidth));
        int right;
        // Hidden mode draws an 8 px marker at the auto-pause point, but only once that point,
        // measured by recordInterval, lies past the recorded blocks.
        if (this.hideAutoPauseBg) {
            if (autoLeft > x) {
                right = leftAutoPause + 8;
                canvas.drawRect((float) leftAutoPause, 0.0f, (float) right, this.progressHeight, this.autoPauseSplitPaint);
            }
        } else {
            // Shown mode shades from the recorded end to the auto-pause point plus 6 px, and marks
            // the audio position with a 6 px bar when it lies past the recorded end.
            if (autoLeft > x) {
                canvas.drawRect((float) x, 0.0f, (float) (autoLeft + 6), this.progressHeight, this.autoPauseSplit30Paint);
            }
            if (autoRight > x) {
                canvas.drawRect((float) autoRight, 0.0f, (float) (autoRight + 6), this.progressHeight, this.autoPauseSplitPaint);
            }
        }
        if (this.cursorVisible) {
            // keep the cursor inside the view
            if (x + 8 >= measuredWidth) {
                // With width 600 and x at 596, 596 + 8 reaches 600, so the 8 px cursor is drawn
                // from 592.
                right = measuredWidth - 8;
            } else {
                right = x;
            }
            // The cursor is drawn only while the auto-pause background is hidden.
            if (this.hideAutoPauseBg) {
                canvas.drawRect((float) right, 0.0f, (float) (right + 8), this.progressHeight, this.whitePaint);
            }
        }
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.detached = false;
        // Starts the blink loop; each attach posts a new message 0, since detaching removes the
        // pending one.
        this.blinkHandler.sendEmptyMessage(0);
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
        this.blinkHandler.removeMessages(0);
    }

    public void setData(MediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /**
     * Above 15000 the flag drawable and its margin are loaded; at or below, they keep whatever
     * values they had.
     */
    public void setMaxDuration(int duration) {
        this.maxDuration = duration;
        if (this.maxDuration > 15000) {
            this.flagMargin = DensityUtils.dipToPx(getContext(), 3.0f);
            this.flagDrawable = getContext().getResources().getDrawable(R.drawable.fifteen_flag_icon);
        }
    }

    public int getMaxDuration() {
        return this.maxDuration;
    }

    /**
     * 0 when no media object is set.
     */
    public float getPausedShakePlayDuration() {
        if (this.mediaObject != null) {
            return this.mediaObject.getPausedShakePlayDuration();
        }
        return 0.0f;
    }

    public int getAutoPauseDuration() {
        return this.autoPauseDuration;
    }

    public void setAutoPauseDuration(int autoPauseDuration) {
        this.autoPauseDuration = autoPauseDuration;
    }

    public void setAudioProgress(int audioProgress) {
        this.audioProgress = audioProgress;
    }

    public void setHideAutoPauseProgressBgPaint(boolean hideAutoPauseBg) {
        this.hideAutoPauseBg = hideAutoPauseBg;
    }

    public void setRecordInterval(int recordInterval) {
        this.recordInterval = recordInterval;
    }

    public void setProgressBackGround(int progressBackGround) {
        this.progressBackground = progressBackGround;
    }

    public void setAutoPause(boolean autoPause) {
        this.autoPause = autoPause;
    }

    public void setProgressHeight(float progressHeight) {
        this.progressHeight = progressHeight;
    }
}
