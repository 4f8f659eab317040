package video.yixia.tv.downloadkit;

public interface DownloadListener {

  void onSuccess(DownloadItem item);

  void onError(DownloadItem item,int errorCode);

  void onProgress(DownloadItem item,long totalWrited,long total);

  void onStart(DownloadItem item);

  void onPause(DownloadItem item);

  void onCancel(DownloadItem item);
}
