/*
 * Describes one APK download for the download and notification code: its URL, display name, icon
 * URL or icon resource, and int flags for hiding the notification and for blocking cancellation.
 * Setting the URL also derives the notification key from the URL's hash. equals and hashCode
 * compare only that key, so two models built from the same URL count as one entry in a set or map.
 */
package com.yixia.xiaokaxiu.model;

import com.yixia.libs.android.dao.SXBaseModel;

import unnamed.ConvertUtils;

public class DownloadApkModel extends SXBaseModel {

    private static final long serialVersionUID = -3859562752646903129L;
    /**
     * 下载apk 地址
     */
    private String downloadApkUrl;

    /**
     * 下载apk名字
     */
    private String downloadApkName;

    /**
     * 下载图标url
     */
    private String downloadApkIconUrl;

    /**
     * 下载图标资源
     */
    private int downloadApkIConRes;

    /**
     * 下载额key值，通知标识符
     */
    private int downloadnotificationkey;

    private int isInvisibleNotification;

    /**
     * 是否可以取消下载
     */
    private int isCanNotCancelDownload;


    public int getIsCanNotCancelDownload() {
        return isCanNotCancelDownload;
    }

    public void setIsCanNotCancelDownload(int isCanNotCancelDownload) {
        this.isCanNotCancelDownload = isCanNotCancelDownload;
    }


    public int getDownloadnotificationkey() {
        return downloadnotificationkey;
    }

    /**
     * A later call to setDownloadApkUrl overwrites a key set here, so the order of these two calls
     * decides which key the model ends with, and therefore what it is equal to.
     */
    public void setDownloadnotificationkey(int downloadnotificationkey) {
        this.downloadnotificationkey = downloadnotificationkey;
    }


    public int getIsInvisibleNotification() {
        return isInvisibleNotification;
    }

    public void setIsInvisibleNotification(int isInvisibleNotification) {
        this.isInvisibleNotification = isInvisibleNotification;
    }

    public String getDownloadApkUrl() {
        return downloadApkUrl;
    }

    public void setDownloadApkUrl(String downloadApkUrl) {
        this.downloadApkUrl = downloadApkUrl;
        // The key is the String hash of ConvertUtils.asString(url), so identical URL text gives
        // identical keys. Equality rests only on this int, not on the URL text, so two URLs whose
        // hashes collide also compare equal.
        this.downloadnotificationkey = (ConvertUtils.asString(downloadApkUrl)).hashCode();
    }

    public String getDownloadApkName() {
        return downloadApkName;
    }

    public void setDownloadApkName(String downloadApkName) {
        this.downloadApkName = downloadApkName;
    }

    public String getDownloadApkIconUrl() {
        return downloadApkIconUrl;
    }

    public void setDownloadApkIconUrl(String downloadApkIconUrl) {
        this.downloadApkIconUrl = downloadApkIconUrl;
    }

    public int getDownloadApkIConRes() {
        return downloadApkIConRes;
    }

    public void setDownloadApkIConRes(int downloadApkIConRes) {
        this.downloadApkIConRes = downloadApkIConRes;
    }



    public static interface DownloadApkInterface {
        public static final String DOWNLOAD_APK_MODEL = "DOWNLOAD_APK_MODEL";
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(!(obj instanceof DownloadApkModel)) {
            return false;
        }
        DownloadApkModel downloadApkModel = (DownloadApkModel)obj;
        return getDownloadnotificationkey() == downloadApkModel.getDownloadnotificationkey();
    }

    /**
     * Returns the same key that equals compares, which keeps the two consistent for hashed
     * collections.
     */
    @Override
    public int hashCode() {
        return getDownloadnotificationkey();
    }
}
