package com.lorleria.mvpowerlibrary.wrapper;

/**
 * Told whether a sticker could be applied to the preview.
 */
public interface MVEMaterialApplyListener {
    enum FailType {
        DownloadFailed,
        ApplyFailed
    }

    void onApplySuccess();

    void onApplyFailed(FailType failType);
}
