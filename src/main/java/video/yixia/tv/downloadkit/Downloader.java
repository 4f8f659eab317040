/*
 * Performs one file download and reports progress and cancellation through ProgressListener;
 * DownloadTask calls it once per attempt.
 */
package video.yixia.tv.downloadkit;

interface Downloader {

    /**
     * <b>说明</b>：下载文件
     * <ol>
     * <li>success返回1</li>
     * <li>cancel返回-2</li>
     * <li>失败返回-1</li>
     * </ol>
     *
     * @param uri              下载地址
     * @param dir              保存路径
     * @param progressListener 进度回调
     */
    DownloadResult download(String uri, String dir, final ProgressListener progressListener);

}
