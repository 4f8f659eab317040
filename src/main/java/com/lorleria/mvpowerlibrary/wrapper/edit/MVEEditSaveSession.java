package com.lorleria.mvpowerlibrary.wrapper.edit;

/**
 * Writes the edited video to a file.
 */
public interface MVEEditSaveSession {
    enum Result {
        Success,
        Failed,
        Cancelled
    }

    interface Listener {
        void onSaveProgress(int percent);

        void onSaveResult(Result result, int error);
    }

    boolean start();

    void cancel();
}
