package video.yixia.tv.downloadkit;

/**
 * 下载进度回调
 *
 */
interface ProgressListener {
    /**
     * 下载的进度，最终的结果由 DownloadResult 表示
     *
     * @param progress 下载的进度，不一定就是下载成功，结果由 DownloadResult 表示
     * @param total    下载或文件的长度
     */
    void onProgress(long progress, long total);

    /**
     * 任务是否已取消
     */
    boolean isCanceled();
}
