/*
 * Abstract model of one downloadable resource: a remote URI, a local save path and the fields that
 * identify it. DownloadManager rejects duplicate tasks by key and then by savePath. DownloadTask
 * checks isValid before downloading, and the manager's internal listener calls deleteSaveFile
 * after an error or a cancel.
 */
package video.yixia.tv.downloadkit;

import android.text.TextUtils;

import java.io.File;

import video.yixia.tv.downloadkit.util.FileUtils;
import video.yixia.tv.downloadkit.util.Logger;

/**
 * 下载数据的实体模型
 */
public abstract class DownloadItem {

    protected String downloadUri; //下载地址
    protected String savePath;  //保存地址
    /**
     * Set only by the subclass constructor; there is no setter.
     */
    private int downloadType;//下载类型,由子类设置
    /**
     * Matched against queued tasks to detect duplicates, and used to remove a finished or failed
     * task from the running list.
     */
    protected String key;
    protected int subKey;
    protected String alias;
    protected int versionCode;
    protected Object extra;

    protected DownloadItem(int downloadType) {
        this.downloadType = downloadType;
    }

    /**
     * 下载的网络地址
     *
     * @return 资源的网络地址
     */
    public String getDownloadUri() {
        return downloadUri;
    }

    /**
     * 文件的本地保存地址
     *
     * @return 文件本地路径
     */
    public String getSavePath() {
        return savePath;
    }

    /**
     * 获取下载项 key
     *
     * @return key
     */
    public String getKey() {
        return key;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public String getAlias() {
        return alias;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean isValid() {
        // Both the URI and the save path must be non-null and non-empty, or DownloadTask returns
        // no result without downloading.
        return !TextUtils.isEmpty(downloadUri) && !TextUtils.isEmpty(savePath);
    }

    /**
     * 删除已下载的资源文件
     */
    public void deleteSaveFile() {
        if (!TextUtils.isEmpty(savePath)) {
            // The deletion result is only logged, so a failed delete never stops the caller.
            boolean delete = FileUtils.deleteFile(new File(savePath));
            if (Logger.isEnabled())
                Logger.debug("DownloadItem", "deleteSelfFile = " + delete);
        }
    }

    @Override
    public String toString() {
        return "DownloadItem{" +
                "mDownloadType=" + downloadType +
                ", mKey='" + key + '\'' +
                ", mDownloadUri='" + downloadUri + '\'' +
                ", mSavePath='" + savePath + '\'' +
                ", mKey2=" + subKey +
                ", mAlias='" + alias + '\'' +
                ", mVersionCode=" + versionCode +
                '}';
    }
}
