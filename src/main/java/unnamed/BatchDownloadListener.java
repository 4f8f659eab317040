package unnamed;

import com.yixia.xiaokaxiu.model.download.DownloadModel;

import java.util.List;

/**
 * Follows a batch download of DownloadManager on the main thread. resultCode: 1 all files
 * downloaded, 0 failed, -1 cancelled.
 */
public abstract class BatchDownloadListener {
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 0;
    public static final int RESULT_CANCELLED = -1;

    public void onDownLoadStart(List<DownloadModel> downloadInfo) {
    }

    public void onDownloadProress(List<DownloadModel> downloadInfo, int progress) {
    }

    public void onDownloadFinished(int resultCode, List<DownloadModel> downloadInfo) {
    }

    public void onDownloadCanceled(int resultCode, List<DownloadModel> downloadInfo) {
    }
}
