package unnamed;

import com.yixia.xiaokaxiu.model.download.DownloadModel;

/**
 * Progress of a FileDownloadTask. The callers name the three steps in several ways; each name passes
 * on to the next (onDownloadStarted to onStart, and so on, the end reaching onResult), so a
 * caller overrides the one it uses. A result code above 0 is a saved file.
 */
public abstract class DownloadCallback {
    public void onDownloadStarted(DownloadModel model) {
        onStart(model);
    }

    public void onStart(DownloadModel model) {
    }

    public void onDownloadProgress(DownloadModel model, int progress) {
        onProgress(model, progress);
    }

    public void onProgress(DownloadModel model, int progress) {
    }

    public void onDownloadFinished(int resultCode, DownloadModel model) {
        onFinish(resultCode, model);
    }

    public void onFinish(int resultCode, DownloadModel model) {
        onResult(resultCode, model);
    }

    public void onResult(int resultCode, DownloadModel model) {
    }
}
