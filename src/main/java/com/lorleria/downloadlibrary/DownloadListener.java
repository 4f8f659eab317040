package com.lorleria.downloadlibrary;

/** Follows one file download; called on the main thread. */
public interface DownloadListener {
    void onStatusChanged(DownloadSingleFileRequest request, DownloadStatus status);

    void onProgress(DownloadSingleFileRequest request, int percent);

    void onResult(DownloadSingleFileRequest request, DownloadResult result);
}
