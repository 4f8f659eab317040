/*
 * Callback interface through which waiting, start, progress, error, finish and cancel events for a
 * DownloadItem reach the caller.
 */
package video.yixia.tv.downloadkit;

public interface DownloadListener {

  void onWaiting(DownloadItem item);

  void onError(DownloadItem item,int errorCode);

  void onProgress(DownloadItem item,long totalWrited,long total);

  void onStart(DownloadItem item);

  void onFinish(DownloadItem item);

  void onCancel(DownloadItem item);
}
