/*
 * Wraps one group download request and its listener as a RequestSession. The group counts as
 * finished once DownloadHelper reports every single-file request in it as finished. Its request ID
 * is the group's own ID, and release drops the listener after the base class has released. The
 * start, finish and stop hooks do nothing in this session.
 */
package com.lorleria.downloadlibrary.internal;

import com.lorleria.downloadlibrary.DownloadFileGroupListener;
import com.lorleria.downloadlibrary.DownloadFileGroupRequest;
import com.lorleria.downloadlibrary.DownloadSingleFileRequest;

import unnamed.DownloadHelper;
import unnamed.RequestSession;

/**
 * 表示一个组下载请求的会话。
 */
public class DownloadFileGroupRequestSession extends RequestSession {

    /**
     * 表示一组相关的下载。
     */
    private DownloadFileGroupRequest groupRequest;

    /**
     * 这组下载的监听对象。
     */
    private DownloadFileGroupListener listener;

    /**
     * Session 可处于的状态。
     */
    public enum Status {
        Waiting, Downloading, Success, Failed, Cancelled
    }

    public DownloadFileGroupRequestSession(DownloadFileGroupRequest groupRequest,
                                           DownloadFileGroupListener listener, RequestSession.Callback callback) {
        super(callback);
        this.groupRequest = groupRequest;
        this.listener = listener;
    }

    /**
     * 判断这个请求中的所有文件是否都已完成。
     */
    @Override
    public boolean isAllFinished() {
        // Returns false at the first unfinished file, so an empty file list gives true.
        for (DownloadSingleFileRequest fileRequest : groupRequest
                .getSingleFileRequestList()) {
            if (!DownloadHelper.isRequestFinished(fileRequest)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获取 request ID。
     */
    @Override
    public String getRequestId() {
        return groupRequest.getRequestId();
    }

    /**
     * 释放资源。
     */
    @Override
    public void release() {
        super.release();
        // Clearing the field removes this session's only reference to the listener.
        listener = null;
    }

    /**
     * RequestSession requires these lifecycle hooks; this session takes no action on start, finish
     * or stop.
     */
    @Override
    public void onSessionStart() {

    }

    @Override
    public void onFinish(boolean allSuccess) {

    }

    @Override
    public void onSessionStop() {

    }
}
