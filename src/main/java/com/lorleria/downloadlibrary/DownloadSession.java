/*
 * Tracks in-flight download sessions for one caller, keyed by request id, and builds them through
 * RequestSessionFactory for single files and groups alike. A session stays in the map from
 * creation until it reports completion through onRequestComplete or the whole DownloadSession is
 * closed.
 */
package com.lorleria.downloadlibrary;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import unnamed.RequestSession;
import unnamed.RequestSessionFactory;

public class DownloadSession implements RequestSession.Callback {
    private Map<String, RequestSession> mRequestSessionMap = new HashMap<>();

    /**
     * With no live session, a temporary session with no listener or callback is built only to ask
     * whether the file is already downloaded; progress then stays 0.
     */
    public DownloadStatusInfo getDownloadStatus(@NonNull DownloadFileRequest fileRequest) {
        RequestSession requestSession = findRequestSession(fileRequest);
        int progress = 0;
        DownloadStatusInfo.Status status;
        if(requestSession == null) {
            boolean isDownloaded = RequestSessionFactory.create(fileRequest, null, null).isDownloaded();
            status = isDownloaded ? DownloadStatusInfo.Status.Downloaded : DownloadStatusInfo.Status.NotDownload;
        } else {
            status = DownloadStatusInfo.Status.Downloading;
            progress = requestSession.getProgress();
        }
        return new DownloadStatusInfo(status, progress);
    }

    public void addSingleFileRequest(@NonNull DownloadSingleFileRequest fileRequest, boolean isPrior, @NonNull DownloadListener listener) {
        addRequest(fileRequest, isPrior, listener);
    }

    public void addFileGroupRequest(@NonNull DownloadFileGroupRequest fileRequest, boolean isPrior, @NonNull DownloadFileGroupListener listener) {
        addRequest(fileRequest, isPrior, listener);
    }

    /**
     * Cancels every session but leaves each one in the map.
     */
    public void cancelAll() {
        for(RequestSession requestSession : mRequestSessionMap.values()) {
            requestSession.cancel();
        }
    }

    /**
     * Releases all sessions and forgets them, so completions reported afterwards find nothing to
     * remove.
     */
    public void close() {
        for(RequestSession requestSession : mRequestSessionMap.values()) {
            requestSession.release();
        }
        mRequestSessionMap.clear();
    }

    @Override
    public void onRequestComplete(RequestSession requestSession) {
        mRequestSessionMap.remove(requestSession.getRequestId());
    }

    private RequestSession findRequestSession(DownloadFileRequest fileRequest) {
        return mRequestSessionMap.get(fileRequest.getRequestId());
    }

    /**
     * A request that is already downloaded completes right away and is never stored. A repeated
     * request is only reprioritized when isPrior is true, so a non-prior repeat never lowers its
     * priority.
     */
    private void addRequest(DownloadFileRequest fileRequest, boolean isPrior, DownloadListener listener) {
        RequestSession requestSession = findRequestSession(fileRequest);
        if(requestSession == null) {
            requestSession = RequestSessionFactory.create(fileRequest, listener, this);
            if(requestSession.isDownloaded()) {
                requestSession.complete();
            } else {
                mRequestSessionMap.put(fileRequest.getRequestId(), requestSession);
                requestSession.prioritize(isPrior);
            }
        } else if(isPrior){
            requestSession.prioritize(isPrior);
        }
    }
}
