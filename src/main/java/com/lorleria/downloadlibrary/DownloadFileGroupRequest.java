/*
 * Bundles several single-file download requests into one group request whose id is derived from
 * its members' ids. The Builder collects non-null requests and hands its own list to the
 * constructor, which computes the id once. Callers then read the members through an unmodifiable
 * view.
 */
package com.lorleria.downloadlibrary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.Md5Utils;

public class DownloadFileGroupRequest extends DownloadFileRequest {
    private List<DownloadSingleFileRequest> mSingleFileRequestList;

    public DownloadFileGroupRequest(List<DownloadSingleFileRequest> requestList) throws DownloadException {
        super(2);

        mSingleFileRequestList = requestList;
        mRequestId = buildRequestId(mSingleFileRequestList);
    }

    /**
     * The view reflects the list that was handed in; it is not a copy.
     */
    public List<DownloadSingleFileRequest> getSingleFileRequestList() {
        return Collections.unmodifiableList(mSingleFileRequestList);
    }

    /**
     * Joins member ids with "_" in list order and hashes the result, so members a, b, c hash
     * "a_b_c" and a different order gives a different id. A null digest or any thrown exception
     * becomes a DownloadException.
     */
    private static String buildRequestId(List<DownloadSingleFileRequest> requestList) throws DownloadException {
        String requestIdStr = null;
        try {
            for(DownloadSingleFileRequest singleRequest : requestList) {
                if(requestIdStr != null) {
                    requestIdStr += "_" + singleRequest.getRequestId();
                } else {
                    requestIdStr = singleRequest.getRequestId();
                }
            }

            String requestId = Md5Utils.digest(requestIdStr);
            if(requestId != null) {
                return requestId;
            } else {
                throw new Exception();
            }
        } catch (Exception e) {
            throw new DownloadException("build request id failed");
        }
    }

    public static class Builder {
        private List<DownloadSingleFileRequest> mFileRequestList = new ArrayList<>();

        public void addFileRequest(DownloadSingleFileRequest fileRequest) throws DownloadException {
            if(fileRequest != null) {
                mFileRequestList.add(fileRequest);
            } else {
                throw new DownloadException("added request is null");
            }
        }

        /**
         * Passes the builder's own list without copying it. Requests added after build() therefore
         * also appear in the group, while its id stays as computed.
         */
        public DownloadFileGroupRequest build() throws DownloadException {
            return new DownloadFileGroupRequest(mFileRequestList);
        }
    }
}
