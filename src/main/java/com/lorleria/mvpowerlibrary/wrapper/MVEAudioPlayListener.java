package com.lorleria.mvpowerlibrary.wrapper;

/**
 * Told when the work model's music starts and stops playing.
 */
public interface MVEAudioPlayListener {
    void onAudioPlayStart();

    void onAudioPlayStop();
}
