/*
 * Carries the outcome of one Downloader.download call back to DownloadTask, which maps the code to
 * finish, cancel or error.
 */
package video.yixia.tv.downloadkit;

/**
 * 下载信息封装类
 *
 */
class DownloadResult {

    // 下载结果 -2：取消，-1：失败，0：无结果，1：成功
    private int code = 0;
    // 下载失败的错误提示
    private int errorCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * An int error code rather than text; DownloadTask passes it to notifyError when the code is
     * -1.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "DownloadResult{" +
                "code=" + code +
                ", errorMessage='" + errorCode + '\'' +
                '}';
    }
}
