package com.lorleria.downloadlibrary;

/** Follows the downloads of a file group, file by file. */
public interface DownloadFileGroupListener extends DownloadListener {
}
