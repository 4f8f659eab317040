/*
 * Declares playback control for a session's video: prepare, start, pause, stop and seek in
 * milliseconds, with the state read back through PlayStatus and getCurTimeMS. Loop and top-padding
 * settings, snapshots and a resize animator sit alongside, and Listener receives status changes
 * and progress as time and percent.
 */
package com.lorleria.mvpowerlibrary.wrapper;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEPlayResizeAnimator;

/**
 * Plays an edit or import session on its surface.
 */
public interface MVEPlayer {
    enum PlayStatus {
        Stopped,
        Running,
        Paused
    }

    interface Listener {
        void onPlayStatusChanged();

        void onPlayProgress(int currentTimeMS, int percent);
    }

    void preparePlay();

    void startPlay();

    void pausePlay();

    void stopPlay();

    void seekTo(int timeMS);

    boolean isPlaying();

    PlayStatus getPlayStatus();

    int getCurTimeMS();

    int getDurationMS();

    void setLoopPlay(boolean loopPlay);

    boolean isLoopPlay();

    void setFillPaddingTop(int paddingTop);

    int getFillPaddingTop();

    Bitmap getSnapshot();

    MVEPlayResizeAnimator createResizeAnimator(Rect targetRect, MVEPlayResizeAnimator.Listener listener);

    void onPause();

    void onResume();
}
