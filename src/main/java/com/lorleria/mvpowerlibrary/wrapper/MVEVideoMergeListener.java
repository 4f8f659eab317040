package com.lorleria.mvpowerlibrary.wrapper;

/**
 * Told how merging the recorded segments into one video goes.
 */
public interface MVEVideoMergeListener {
    void onMergeProgress(int percent);

    void onMergeResult(boolean success, String videoPath);
}
