/*
 * The player widget that PlayerCore hands out: a TextureView that owns one Player made by
 * PlayerFactory, passes its SurfaceTexture to the player, sizes itself with VideoScaler, and keeps
 * the play status that option 259 reports. Option 261 sets the volume (2 mutes).
 */
package com.daldevik.player.impl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.TextureView;
import android.view.View;

import com.daldevik.player.playimpl.ExtraCallBack;

import java.util.Map;

/**
 * Status goes to PREPARING in openVideo, and then to the other states through calls and engine
 * events. Release sets it to IDLE, and released is never cleared afterwards.
 */
public class PlayerTextureView extends TextureView implements PlayerControl, TextureView.SurfaceTextureListener {

    /**
     * The order matters because isPrepared tests status >= STATE_PREPARED. PREPARED, PLAYING,
     * PAUSED and COMPLETED count as prepared. ERROR, IDLE and PREPARING do not.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_COMPLETED = 5;

    private final Player player;
    private final VideoScaler scaler = new VideoScaler();
    /**
     * Collects the bundles given to the constructor, openVideo and setExtras, with later keys
     * overwriting earlier ones. openVideo also stores the source URL here under _remote_url.
     */
    private final Bundle extras = new Bundle();
    private int status = STATE_IDLE;
    private int videoWidth;
    private int videoHeight;
    /**
     * Set only by setVideoSize with hacked true. Zero means the measured size is used as the
     * bounds instead.
     */
    private int boundsWidth;
    private int boundsHeight;
    private boolean released;

    /**
     * The view keeps these three listeners itself so that it can update status before passing the
     * event on. The other listener kinds go straight to the player.
     */
    private Player.OnPreparedListener preparedListener;
    private Player.OnCompletionListener completionListener;
    private Player.OnErrorListener errorListener;

    public PlayerTextureView(Context context, PlayerOptions options, @Nullable Bundle bundle) {
        super(context);
        player = PlayerFactory.create(context, options);
        if (bundle != null) {
            extras.putAll(bundle);
        }
        // Status is set before the outside listener runs, so a listener that calls start() from
        // onPrepared finds STATE_PREPARED and is not ignored.
        player.setOnPreparedListener(p -> {
            status = STATE_PREPARED;
            if (preparedListener != null) preparedListener.onPrepared(p);
        });
        player.setOnCompletionListener(p -> {
            status = STATE_COMPLETED;
            if (completionListener != null) completionListener.onCompletion(p);
        });
        // Returns false when no error listener is set, leaving the error unhandled for the player.
        player.setOnErrorListener((p, what, extra) -> {
            status = STATE_ERROR;
            return errorListener != null && errorListener.onError(p, what, extra);
        });
        setSurfaceTextureListener(this);
    }

    @Override
    public void openVideo(String url, @Nullable Map<String, String> headers, @Nullable Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        extras.putString("_remote_url", url);
        try {
            // isLoop is read from the merged extras, so a value given to the constructor still
            // applies when openVideo gets no bundle.
            player.setLooping(extras.getBoolean("isLoop", false));
            player.setDataSource(getContext(), Uri.parse(url), headers);
            // Status becomes PREPARING only after setDataSource succeeds. A throw from it or from
            // prepareAsync ends up in the catch below.
            status = STATE_PREPARING;
            player.prepareAsync();
        } catch (Exception e) {
            status = STATE_ERROR;
            if (errorListener != null) {
                // Reports the fixed code 1 with extra 0 through the same listener that engine
                // errors use. The listener's answer is ignored.
                errorListener.onError(player, 1, 0);
            }
        }
    }

    @Override
    public void start() {
        // From PREPARED, PAUSED or COMPLETED, the call starts the player, so a finished video can
        // be started again. In IDLE, PREPARING or ERROR the call does nothing.
        if (status == STATE_PREPARED || status == STATE_PAUSED || status == STATE_COMPLETED) {
            player.start();
            status = STATE_PLAYING;
        }
    }

    @Override
    public void pause() {
        // Only a playing player is paused. In any other state, status stays as it is.
        if (status == STATE_PLAYING) {
            player.pause();
            status = STATE_PAUSED;
        }
    }

    @Override
    public void release(boolean clearTargetState) {
        // A second call returns at once, so the engine is released only once.
        if (released) {
            return;
        }
        released = true;
        player.release();
        status = STATE_IDLE;
        // With clearTargetState, every stored extra is dropped as well, including _remote_url and
        // isLoop.
        if (clearTargetState) {
            extras.clear();
        }
    }

    @Override
    public boolean isPlaying() {
        // released is checked first, so a released player is not asked.
        return !released && player.isPlaying();
    }

    @Override
    public int getDuration() {
        // Zero until prepared. The engine's long value is cast to int.
        return isPrepared() ? (int) player.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return isPrepared() ? (int) player.getCurrentPosition() : 0;
    }

    @Override
    public int setOption(int id, Object option) {
        // 259 is a query that returns the current status constant and ignores the option.
        if (id == 259) {
            return status;
        }
        // For 261 with an Integer, setVolume gets true for 2 and false for any other value, and
        // the call returns 0. Any other id, or any option that is not an Integer, returns -1.
        if (id == 261 && option instanceof Integer) {
            player.setVolume((Integer) option == 2);
            return 0;
        }
        return -1;
    }

    @Override
    public boolean isPrepared() {
        // For example, status 4 (PAUSED) counts as prepared, while status 1 (PREPARING) does not.
        return status >= STATE_PREPARED;
    }

    @Override
    public int getDecodeType() {
        return player.getDecodeType();
    }

    @Override
    public void setOnBufferingUpdateListener(Player.OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setOnCompletionListener(Player.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnErrorListener(Player.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(Player.OnInfoListener listener) {
        player.setOnInfoListener(listener);
    }

    @Override
    public void setOnPreparedListener(Player.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(Player.OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setVideoSize(int width, int height) {
        // This size is a fallback. onMeasure replaces it with the engine's video size once the
        // engine reports a positive one.
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    /**
     * With hacked set, the sizes are the bounds the video is fitted into (its container's size);
     * otherwise they are the video's size.
     */
    @Override
    public void setVideoSize(int width, int height, boolean hacked) {
        if (!hacked) {
            setVideoSize(width, height);
            return;
        }
        boundsWidth = width;
        boundsHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, with bounds at 0 and a measured 1080x600, the video is fitted into
        // 1080x600. After setVideoSize(720, 400, true), it is fitted into 720x400, whatever the
        // parent measured.
        int w = boundsWidth > 0 ? boundsWidth : getMeasuredWidth();
        int h = boundsHeight > 0 ? boundsHeight : getMeasuredHeight();
        // The engine's own size wins over the size hint once it is known.
        if (getStatus() > 0 && getPlayState() > 0) {
            videoWidth = getStatus();
            videoHeight = getPlayState();
        }
        // Until both the fit bounds and the video size are positive, the size from super.onMeasure
        // stands.
        if (w > 0 && h > 0 && videoWidth > 0 && videoHeight > 0) {
            scaler.setVideoSize(videoWidth, videoHeight);
            scaler.calculateScale(w, h);
            // VideoScaler works out the final view size from the video size and the bounds, and
            // that result replaces the measured size.
            setMeasuredDimension(scaler.getWidth(), scaler.getHeight());
        }
    }

    @Override
    public void setExtraCallback(ExtraCallBack back) {
        player.setExtraCallback(back);
    }

    @Override
    public void setExtras(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
    }

    @Override
    public Bundle getExtras() {
        // Returns the stored bundle itself, so a caller's changes to it change this view's extras.
        return extras;
    }

    @Override
    public View getRenderView() {
        return this;
    }

    /**
     * The video height: PlayerUiLogicManager.getVideoHeight reads it here.
     */
    @Override
    public int getPlayState() {
        // Zero after release, so onMeasure stops taking the engine's size from then on.
        return released ? 0 : player.getVideoHeight();
    }

    /**
     * The video width: PlayerUiLogicManager.getVideoWidth reads it here.
     */
    @Override
    public int getStatus() {
        return released ? 0 : player.getVideoWidth();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The texture goes to the player only if the player implements this package's
        // SurfaceTextureListener. Other engines get no surface from this callback, and nothing is
        // passed on after release.
        if (!released && player instanceof com.daldevik.player.impl.SurfaceTextureListener) {
            ((com.daldevik.player.impl.SurfaceTextureListener) player).onSurfaceTextureChanged(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The player keeps the texture and releases it itself.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
