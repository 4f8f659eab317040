/*
 * Immutable pairing of an UploadTask2 with a VideoBean, both fixed in the constructor; neither
 * reference is checked for null or copied.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import kit.upload.UploadTask2;

public class UploadDataWrapper {
    private final UploadTask2 uploadDataItem;
    private final VideoBean videoBean;

    public UploadDataWrapper(UploadTask2 uploadDataItem, VideoBean videoBean) {
        this.uploadDataItem = uploadDataItem;
        this.videoBean = videoBean;
    }

    public UploadTask2 getUploadDataItem() {
        return uploadDataItem;
    }

    public VideoBean getVideoBean() {
        return videoBean;
    }
}
