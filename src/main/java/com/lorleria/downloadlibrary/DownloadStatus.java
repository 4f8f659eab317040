package com.lorleria.downloadlibrary;

/** Where a download task stands. */
public enum DownloadStatus {
    Waiting, Downloading, Unzipping
}
