package com.lorleria.downloadlibrary;

/** Whether a request's files are there, loading (with percent) or not there. */
public class DownloadStatusInfo {
    public enum Status {
        NotDownload, Downloading, Downloaded
    }

    private final Status status;
    private final int progress;

    public DownloadStatusInfo(Status status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public Status getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
