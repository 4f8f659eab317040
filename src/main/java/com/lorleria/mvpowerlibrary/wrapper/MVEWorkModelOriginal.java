package com.lorleria.mvpowerlibrary.wrapper;

/**
 * Recording with the camera's own sound, no music or costar video.
 */
public final class MVEWorkModelOriginal extends MVEWorkModel {
    public MVEWorkModelOriginal(int maxRecordDurationMS) {
        super(MODEL_TYPE_ORIGINAL, maxRecordDurationMS);
    }
}
