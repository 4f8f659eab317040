package com.lorleria.mvpowerlibrary.wrapper.edit;

/**
 * Shrinks a session's playback into a target rectangle and restores it; the listener hears
 * when each animation ends.
 */
public interface MVEPlayResizeAnimator {
    enum Status {
        Normal,
        Resized
    }

    interface Listener {
        void onResizeAnimatorResult();
    }

    Status getStatus();

    void startResize();

    void startRestore();
}
