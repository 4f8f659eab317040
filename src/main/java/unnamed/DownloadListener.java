package unnamed;

import com.yixia.sdk.download.DownloadException;

/** States of one DownloadManager task, reported on the main thread. */
public interface DownloadListener {
    void onStart();

    void onWaiting();

    void onConnected(long total, boolean isRangeSupport);

    void onProgress(long progress, long total, int percent);

    void onCompleted();

    void onFailed(DownloadException e);

    void onDownloadPaused();

    void onDownloadCanceled();
}
