package com.yixia.sdk.download;

/** Why a download failed. */
public class DownloadException extends Exception {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
