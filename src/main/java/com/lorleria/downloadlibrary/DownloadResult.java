package com.lorleria.downloadlibrary;

/** How a download task ended. */
public enum DownloadResult {
    Success, Failed, Cancelled
}
