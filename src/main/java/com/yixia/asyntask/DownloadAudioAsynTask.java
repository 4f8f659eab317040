/*
 * Runs one FileDownload.downFile call off the main thread and reports through the listener on the
 * main thread. Start fires before the work, then error for "-1" or finished with the raw result.
 * Both final callbacks are skipped if the activity is finishing.
 */
package com.yixia.asyntask;

import android.app.Activity;
import android.os.AsyncTask;

import com.yixia.util.FileDownload;
import com.yixia.xiaokaxiu.model.ViewEntity;

/**
 * Downloads a sound into the "xiaokaxiu/" folder of the storage root, once. The result is
 * FileDownload's: "0" downloaded, "1" already there, "-1" failed.
 */
public class DownloadAudioAsynTask extends AsyncTask<Void, Void, String> {
    private final Activity context;
    private final String url;
    private final String fileName;
    private final DownloadFileListener listener;
    private final ViewEntity viewEntity;

    public interface DownloadFileListener {
        void onDownLoadStart(ViewEntity viewEntity);

        void onDownLoadError(ViewEntity viewEntity);

        /**
         * Never called by this task, which publishes no progress.
         */
        void onDownloadProress(ViewEntity viewEntity);

        void onDownloadFinished(String result, ViewEntity viewEntity);
    }

    public DownloadAudioAsynTask(Activity context, String url, String fileName, DownloadFileListener listener, ViewEntity viewEntity) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
        this.viewEntity = viewEntity;
    }

    @Override
    protected void onPreExecute() {
        listener.onDownLoadStart(viewEntity);
    }

    @Override
    protected String doInBackground(Void... params) {
        return new FileDownload().downFile(url, fileName, "xiaokaxiu/");
    }

    @Override
    protected void onPostExecute(String result) {
        // Skips both final callbacks when the activity is finishing, so the listener is not told
        // about a screen that is closing.
        if (context.isFinishing()) {
            return;
        }
        if ("-1".equals(result)) {
            listener.onDownLoadError(viewEntity);
        } else {
            // Both "0" and "1" arrive here, and the listener tells a fresh download from an
            // existing file by the result.
            listener.onDownloadFinished(result, viewEntity);
        }
    }
}
