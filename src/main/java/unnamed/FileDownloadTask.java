package unnamed;

import android.os.AsyncTask;
import android.os.Environment;

import com.yixia.xiaokaxiu.model.download.DownloadModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file (a video, a picture, an ad) into the save folder (getSavePath, which a
 * subclass may change), reporting start, progress and the end to its DownloadCallback on the main
 * thread. The end's result code is 1 for a saved file and 0 for a failed one; a stopped one
 * reports no end.
 */
public class FileDownloadTask {
    private Worker worker;

    protected String getSaveDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "xiaokaxiu");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    protected String getSavePath() {
        return getSaveDir();
    }

    public void start(DownloadModel model, DownloadCallback callback) {
        stop();
        worker = new Worker(model, callback);
        worker.execute();
    }

    public void startDownload(DownloadModel model, DownloadCallback callback) {
        start(model, callback);
    }

    public void stop() {
        cancel(true);
    }

    public void cancel() {
        cancel(true);
    }

    public void cancel(boolean mayInterrupt) {
        if (worker != null) {
            worker.cancel(mayInterrupt);
            worker = null;
        }
    }

    private class Worker extends AsyncTask<Void, Integer, Integer> {
        private final DownloadModel model;
        private final DownloadCallback callback;

        Worker(DownloadModel model, DownloadCallback callback) {
            this.model = model;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            File dir = new File(getSavePath());
            dir.mkdirs();
            model.setDownloadFileDir(dir.getAbsolutePath());
            model.setDownloadFilePath(new File(dir, model.getDownloadFileName()).getAbsolutePath());
            if (callback != null) {
                callback.onDownloadStarted(model);
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(model.getDownloadUrl()).openConnection();
                int total = connection.getContentLength();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(model.getDownloadFilePath());
                byte[] buffer = new byte[8192];
                int read;
                long done = 0;
                try {
                    while ((read = in.read(buffer)) != -1) {
                        if (isCancelled()) {
                            return 0;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            publishProgress((int) (done * 100 / total));
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                return 1;
            } catch (Exception e) {
                Logger.d("DownloadTask2", "download failed: " + e);
                return 0;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            model.setDownloadProgress(values[0]);
            if (callback != null) {
                callback.onDownloadProgress(model, values[0]);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (callback != null) {
                callback.onDownloadFinished(result, model);
            }
        }
    }
}
