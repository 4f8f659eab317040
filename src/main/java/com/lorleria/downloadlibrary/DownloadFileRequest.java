package com.lorleria.downloadlibrary;

/**
 * A download request: one file (type 1) or a group of files (type 2), known by a request id
 * that its subclass builds from what it downloads and where to.
 */
public abstract class DownloadFileRequest {
    public static final int TYPE_SINGLE_FILE = 1;
    public static final int TYPE_FILE_GROUP = 2;

    private final int mType;
    protected String mRequestId;

    protected DownloadFileRequest(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public String getRequestId() {
        return mRequestId;
    }

    /** Requests are equal when they are of the same type and id. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadFileRequest)) {
            return false;
        }
        DownloadFileRequest other = (DownloadFileRequest) o;
        return mType == other.mType && mRequestId != null && mRequestId.equals(other.mRequestId);
    }

    @Override
    public int hashCode() {
        return mRequestId == null ? mType : mRequestId.hashCode();
    }
}
