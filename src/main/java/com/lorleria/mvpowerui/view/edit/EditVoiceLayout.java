/*
 * A panel with two seek bars that set the volume of an edit session's original audio track and its
 * mixed music track. Every constructor inflates the layout, finds the child views and subscribes
 * to progress changes on both bars. Each progress value is written to the session once
 * setmMVEEditSession has supplied one. That call also loads the session's current volumes into the
 * bars and enables only one bar. Showing and hiding go through a BarAnimation on the inner linear
 * layout, and hiding also reports to EditSessionUtils.
 */
package com.lorleria.mvpowerui.view.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorleria.mvpowerlibrary.wrapper.MVEWorkModelOriginal;
import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSession;
import com.lorleria.mvpowerui.R;
import com.lorleria.mvpowerui.dataservice.edit.EditSession;
import com.lorleria.mvpowerui.view.UiSeeKBar;
import com.lorleria.mvpowerui.view.videoselect.lib.widget.BarAnimation;

import io.reactivex.functions.Consumer;
import unnamed.EditSessionUtils;
import unnamed.SeekBarObservable;

public class EditVoiceLayout extends RelativeLayout {

    private UiSeeKBar mSeekBarVoice;
    private UiSeeKBar mSeekBarMusic;
    private Context mContext;
    /**
     * Null until setmMVEEditSession runs; the progress listeners skip writing while it is null.
     */
    private EditSession mEditSession;
    private LinearLayout mVoiceLayout;
    private BarAnimation mVoiceAnimation;
    private ImageView mImageViewVoice, mImageViewMusic;

    public EditVoiceLayout(Context context) {
        super(context);
        setContentView(context);
    }

    public EditVoiceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentView(context);
    }

    public EditVoiceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(context);
    }

    /**
     * 设置编辑会话并同步音量
     */
    public void setmMVEEditSession(EditSession editSession) {
        mEditSession = editSession;
        mSeekBarVoice.setProgress(mEditSession.getVolume(MVEEditSession.AudioTrackType.Original));
        mSeekBarMusic.setProgress(mEditSession.getVolume(MVEEditSession.AudioTrackType.MixMusic));
        // Only one bar is active at a time: a source model that is an MVEWorkModelOriginal enables
        // the voice bar, and any other model enables the music bar.
        if (editSession.getSourceWorkModel() instanceof MVEWorkModelOriginal) {
            setEnableSeekBarVoice(true);
            setEnableSeekBarMusic(false);
        } else {
            setEnableSeekBarVoice(false);
            setEnableSeekBarMusic(true);
        }
    }

    /**
     * Enabling restores full opacity, while disabling blocks input and dims both the bar and its
     * icon to half opacity.
     */
    public void setEnableSeekBarVoice(boolean bool) {
        if (bool) {
            mSeekBarVoice.setEnabled(true);
            mSeekBarVoice.setAlpha(1f);
            mImageViewVoice.setAlpha(1f);
        } else {
            mSeekBarVoice.setEnabled(false);
            mSeekBarVoice.setAlpha(0.5f);
            mImageViewVoice.setAlpha(0.5f);
        }
    }

    public void setEnableSeekBarMusic(boolean bool) {
        if (bool) {
            mSeekBarMusic.setEnabled(true);
            mSeekBarMusic.setAlpha(1f);
            mImageViewMusic.setAlpha(1f);
        } else {
            mSeekBarMusic.setEnabled(false);
            mSeekBarMusic.setAlpha(0.5f);
            mImageViewMusic.setAlpha(0.5f);
        }
    }

    private void setContentView(Context context) {
        mContext = context;
        // Inflating with this view as the root attaches the layout's children directly, and it
        // must come before initViews because findViewById searches those children.
        LayoutInflater.from(mContext).inflate(R.layout.view_effect_voice_layout, this);
        initViews();
        initListener();
    }

    private void initViews() {
        mSeekBarVoice = findViewById(R.id.seekBarVoice);
        mSeekBarMusic = findViewById(R.id.seekBarMusic);
        mVoiceLayout = findViewById(R.id.ll_voice_layout);
        mImageViewVoice = findViewById(R.id.image_voice_view);
        mImageViewMusic = findViewById(R.id.image_music_view);
        if (mVoiceAnimation == null) {
            mVoiceAnimation = new BarAnimation(mVoiceLayout, 1, false);
        }
    }

    private void initListener() {
        // Each emitted progress value becomes the volume of the Original track, but only once a
        // session has been set.
        SeekBarObservable.progressChanges(mSeekBarVoice).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (mEditSession != null) {
                    mEditSession.setVolume(MVEEditSession.AudioTrackType.Original, integer);
                }
            }
        });

        // Same wiring as the voice bar, but it writes to the MixMusic track.
        SeekBarObservable.progressChanges(mSeekBarMusic).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if (mEditSession != null) {
                    mEditSession.setVolume(MVEEditSession.AudioTrackType.MixMusic, integer);
                }
            }
        });

    }


    /**
     * Returns false if the animation was never created, although every constructor creates it
     * through initViews.
     */
    public Boolean voiceLayoutIsShow() {
        if (mVoiceAnimation != null) {
            return mVoiceAnimation.isShow();
        }
        return false;
    }

    public void showVoiceLayout(Boolean isShow) {
        if (isShow) {
            mVoiceAnimation.show();
        } else {
            // Hiding passes the current session on, which is still null if setmMVEEditSession has
            // not been called.
            mVoiceAnimation.hide();
            EditSessionUtils.onVoiceLayoutHidden(mEditSession);
        }
    }

    /**
     * Only moves the bars; the session's volume changes only through the progress listeners.
     */
    public void setVolume(int voice, int music) {
        mSeekBarVoice.setProgress(voice);
        mSeekBarMusic.setProgress(music);
    }
}
