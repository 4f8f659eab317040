/*
 * A Gson model that records an upload's status, bytes done and total, and retry count under fixed
 * JSON names.
 */
package kit.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 记录上传的状态、进度和重试次数
 */
public class UploadRecord {

    /**
     * Starts at 1, the same waiting code BaseUploadTask writes; that class also uses 2 for
     * stopped, 3 running, 4 error and 5 done.
     */
    @Expose
    @SerializedName("_status")
    private int status = 1;

    @Expose
    @SerializedName("_already")
    private long alreadyBytes; // 已完成的进度

    @Expose
    @SerializedName("_total")
    private long totalBytes; // 总的进度

    @Expose
    @SerializedName("_retry")
    private int retryCount; // 重试次数

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAlreadyBytes() {
        return alreadyBytes;
    }

    public void setAlreadyBytes(long alreadyBytes) {
        this.alreadyBytes = alreadyBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * The count only ever grows; nothing in this class resets it.
     */
    public void incrementRetryCount() {
        retryCount += 1;
    }
}
