package com.yixia.xiaokaxiu.view.specialeffects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.record.preview.BaseRecordPreviewActivity;
import com.yixia.xiaokaxiu.model.SpecialEffectModel;

import unnamed.SeTimeEffect;
import unnamed.ShakeEffect;

/**
 * The special-effects panel of the record preview. Holding a filter button lays that shake
 * filter over the playback from the press to the release; a time button picks the time effect
 * at the current position; undo drops the last filter. Each change goes to the listener, which
 * also gives the play position. A tap on the preview pauses or resumes the playback.
 */
public class SpecialEffectsView extends LinearLayout {

    public interface OnSeStateChangeListener {
        void onSeClose();

        void onSpecialEffectChanged(SpecialEffectModel specialEffectModel);

        float getPlayProgress();
    }

    private static final int[] SHAKE_BUTTONS = {R.id.se_shake_soul_btn, R.id.se_shake_shake_btn,
            R.id.se_shake_mirror_btn, R.id.se_shake_split_btn, R.id.se_shake_magic_btn};
    private static final int[] SHAKE_TYPES = {1, 2, 4, 5, 6};
    private static final int[] TIME_BUTTONS = {R.id.se_time_none_btn, R.id.se_time_reverse_btn,
            R.id.se_time_flash_btn, R.id.se_time_slow_btn};

    private OnSeStateChangeListener listener;
    private SpecialEffectModel model = new SpecialEffectModel();
    private float pressStart = -1;
    private boolean previewPaused;

    public SpecialEffectsView(Context context) {
        this(context, null);
    }

    public SpecialEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.special_effects_view, this);
    }

    /** Wires the buttons; clear must come first when the panel is set up again. */
    public void init() {
        for (int i = 0; i < SHAKE_BUTTONS.length; i++) {
            final int type = SHAKE_TYPES[i];
            findViewById(SHAKE_BUTTONS[i]).setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        pressStart = getPlayProgress();
                    } else if (event.getAction() == MotionEvent.ACTION_UP && pressStart >= 0) {
                        float end = getPlayProgress();
                        // A press with no playback in between lays nothing.
                        if (end > pressStart) {
                            model.getDistances().add(new ShakeEffect(type, pressStart, end));
                            notifyChanged();
                        }
                        pressStart = -1;
                    }
                    return false;
                }
            });
        }
        for (int i = 0; i < TIME_BUTTONS.length; i++) {
            final int type = i;
            findViewById(TIME_BUTTONS[i]).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    model.setSeTimeModel(new SeTimeEffect(type, getPlayProgress()));
                    notifyChanged();
                }
            });
        }
        findViewById(R.id.se_undo_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!model.getDistances().isEmpty()) {
                    model.getDistances().remove(model.getDistances().size() - 1);
                    notifyChanged();
                }
            }
        });
        findViewById(R.id.se_close_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel();
            }
        });
    }

    /** Forgets the model and the button wiring. */
    public void clear() {
        model = new SpecialEffectModel();
        pressStart = -1;
        for (int id : SHAKE_BUTTONS) {
            findViewById(id).setOnTouchListener(null);
        }
        for (int id : TIME_BUTTONS) {
            findViewById(id).setOnClickListener(null);
        }
    }

    /** Music-theme videos take no time effect: their buttons are hidden. */
    public void setMusicThemeMode() {
        findViewById(R.id.se_time_lay).setVisibility(GONE);
    }

    public void setSpecialEffectModel(SpecialEffectModel specialEffectModel) {
        this.model = specialEffectModel;
    }

    public void setOnSeStateChangeListener(OnSeStateChangeListener listener) {
        this.listener = listener;
    }

    public void showPanel() {
        previewPaused = true;
        setVisibility(VISIBLE);
    }

    public void hidePanel() {
        setVisibility(GONE);
    }

    /** Asks the listener to close; it hides the panel. */
    public void closePanel() {
        if (listener != null) {
            listener.onSeClose();
        }
    }

    /** Playback has stopped at the end: the next tap on the preview plays it again. */
    public void refresh() {
        previewPaused = true;
    }

    /**
     * Pauses or resumes the preview's playback (a tap on the picture or on its play button).
     */
    public void onPreviewClick(boolean fromSurface) {
        if (!(getContext() instanceof BaseRecordPreviewActivity)) {
            return;
        }
        BaseRecordPreviewActivity activity = (BaseRecordPreviewActivity) getContext();
        if (previewPaused) {
            activity.resumePlayback();
        } else {
            activity.pausePlayback();
        }
        previewPaused = !previewPaused;
    }

    private float getPlayProgress() {
        return listener == null ? 0 : listener.getPlayProgress();
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onSpecialEffectChanged(model);
        }
    }
}
