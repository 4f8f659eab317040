package com.lorleria.mvpowerlibrary.wrapper;

/**
 * Told how recording a segment goes.
 */
public interface MVEVideoRecordListener {
    void onRecordStart();

    void onRecordProgress(int recordedTimeMS);

    void onRecordStop(boolean success);
}
