package com.lorleria.downloadlibrary;

/** A download request or the library's setup is invalid. */
public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
