package com.yixia.xiaokaxiu.view.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.yixia.xiaokaxiu.R;

/**
 * The countdown panel of the record screen: a bar over the music's waveform picks where the
 * recording pauses by itself (milliseconds of the recording), from what is recorded already to the
 * longest recording; its start button begins the countdown.
 */
public class RecordCountDownView extends LinearLayout {
    private final FrameLayout waveContainer;
    private final SeekBar autoPauseBar;
    private View waveLayout;
    private int startProgress;
    private boolean saveAutoPauseDuration;

    public RecordCountDownView(Context context) {
        this(context, null);
    }

    public RecordCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.record_countdown_view, this);
        waveContainer = (FrameLayout) findViewById(R.id.record_countdown_wave_lay);
        autoPauseBar = (SeekBar) findViewById(R.id.record_countdown_auto_pause_bar);
    }

    public void setupListeners(OnClickListener listener) {
        findViewById(R.id.record_countdown_start_btn).setOnClickListener(listener);
    }

    /**
     * The bar runs from startProgress (recorded so far) to endProgress. A kept pause point inside
     * that range stays; otherwise the pause point goes to the end, where no pause happens early.
     */
    public void setInterval(int startProgress, int endProgress, int interval, String intervalVideoPath) {
        int kept = getAutoPauseDuration();
        this.startProgress = startProgress;
        autoPauseBar.setMax(Math.max(endProgress - startProgress, 0));
        if (saveAutoPauseDuration && kept > startProgress && kept <= endProgress) {
            autoPauseBar.setProgress(kept - startProgress);
        } else {
            autoPauseBar.setProgress(autoPauseBar.getMax());
        }
    }

    public int getAutoPauseDuration() {
        return startProgress + autoPauseBar.getProgress();
    }

    public void setAutoPauseDuration(int autoPauseDuration) {
        autoPauseBar.setProgress(Math.max(autoPauseDuration - startProgress, 0));
    }

    /** Whether the pause point picked is kept when the range is set again. */
    public void setSaveAutoPauseDuration(boolean saveAutoPauseDuration) {
        this.saveAutoPauseDuration = saveAutoPauseDuration;
    }

    /** Shows the waveform layout in the panel; it must have no parent. */
    public void attachWaveLayout(View layout) {
        waveLayout = layout;
        waveContainer.addView(layout);
    }

    /** Takes the waveform layout out of the panel so it can go back; null when it holds none. */
    public View detachWaveLayout() {
        View layout = waveLayout;
        if (layout != null && layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        waveLayout = null;
        return layout;
    }
}
