package com.lorleria.downloadlibrary;

/** Decides whether a request's file is already there, in place of the library's own check. */
public interface FileDownloadedChecker {
    boolean isDownloaded(DownloadSingleFileRequest request);
}
