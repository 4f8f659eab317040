/*
 * Each bar's progress divided by 100 is the volume it reports, and bindVolume sets the bars back
 * from the volumes kept on the MediaObject. Reports go out only when a bar is let go, through the
 * volume listener. Confirm hides the panel itself and then tells its own listener.
 */
package com.yixia.xiaokaxiu.view.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.yixia.weibo.sdk.model.MediaObject;
import com.yixia.xiaokaxiu.R;

/**
 * Sets the volumes of the recorded sound and of the background music, 0 to 1, each reported
 * when its bar is let go. Confirm hides the panel.
 */
public class RecordVolumeView extends LinearLayout {

    public interface OnVolumeChangeListener {
        void onSourceVolumeChange(float sourceVolume);

        void onAdapterVolumeChange(float adapterVolume);
    }

    public interface OnConfirmClickListener {
        void onVolumeControlHide();
    }

    private final SeekBar sourceBar;
    private final SeekBar musicBar;
    private OnVolumeChangeListener volumeChangeListener;
    private OnConfirmClickListener confirmClickListener;

    public RecordVolumeView(Context context) {
        this(context, null);
    }

    public RecordVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.record_volume_view, this);
        sourceBar = (SeekBar) findViewById(R.id.record_volume_source_bar);
        musicBar = (SeekBar) findViewById(R.id.record_volume_music_bar);
        // Reporting only on release sends one change per drag instead of one per step; a progress
        // of 75 reports 0.75.
        sourceBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (volumeChangeListener != null) {
                    volumeChangeListener.onSourceVolumeChange(seekBar.getProgress() / 100f);
                }
            }
        });
        musicBar.setOnSeekBarChangeListener(new BarListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (volumeChangeListener != null) {
                    volumeChangeListener.onAdapterVolumeChange(seekBar.getProgress() / 100f);
                }
            }
        });
        findViewById(R.id.record_volume_confirm_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden before the listener runs, so the listener already sees it
                // gone.
                setVisibility(GONE);
                if (confirmClickListener != null) {
                    confirmClickListener.onVolumeControlHide();
                }
            }
        });
    }

    /** Shows the volumes kept on the recording; the music bar is off when it has no music. */
    public void bindVolume(MediaObject mediaObject) {
        // A null object leaves both bars as they were.
        if (mediaObject == null) {
            return;
        }
        // Volumes are rounded to whole steps: 0.8 gives 80 and 0.456 gives 46.
        sourceBar.setProgress(Math.round(mediaObject.mOriginVolume * 100));
        musicBar.setProgress(Math.round(mediaObject.mBgMusicVolume * 100));
        // The music bar still shows the kept volume but cannot be dragged when there is no music
        // model.
        musicBar.setEnabled(mediaObject.mVideoMusicModel != null);
    }

    public void setOnVolumeChangeListener(OnVolumeChangeListener listener) {
        this.volumeChangeListener = listener;
    }

    public void setConfirmClickListener(OnConfirmClickListener listener) {
        this.confirmClickListener = listener;
    }

    /**
     * Empty bodies for progress and touch start, so each bar's listener only has to write the
     * release handler.
     */
    private abstract static class BarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }
}
