package com.lorleria.mvpowerui.publish;

import android.support.annotation.IntRange;

/**
 * Hears how a download of a resource (music, filter, theme, sticker, effect) goes.
 */
public interface MVUDownloadListener<T> {
    enum Result {
        Success,
        Failed,
        Cancelled
    }

    void onDownloadResult(Result result, T data);

    void onDownloadProgress(@IntRange(from = 0, to = 100) int progress);
}
