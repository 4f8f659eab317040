/*
 * Streams a URL into a file in the theme download folder on a background thread, then reports on
 * the main thread. onDownLoadThemeStart fires first, then error when the result is null, or
 * finished with the absolute path. This task does not check whether the activity is finishing
 * before it calls the listener.
 */
package com.yixia.asyntask;

import android.app.Activity;
import android.os.AsyncTask;

import com.yixia.util.ThemeUtils;
import com.yixia.xiaokaxiu.model.ViewEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a sound's filter theme into the theme "Downloads" folder under the filter's name, where
 * ThemeUtils.isThemeDownloadFileExists looks for it. The result is the saved path, or null.
 */
public class DownloadThemeAsynTask extends AsyncTask<Void, Void, String> {
    private final Activity context;
    private final String url;
    private final String fileName;
    private final DownloadThemeFileListener listener;
    private final ViewEntity viewEntity;

    public interface DownloadThemeFileListener {
        void onDownLoadThemeStart(ViewEntity viewEntity);

        void onDownLoadThemeError(ViewEntity viewEntity);

        /**
         * Not called here, because the task publishes no progress.
         */
        void onDownloadThemeProress(ViewEntity viewEntity);

        void onDownloadThemeFinished(String result, ViewEntity viewEntity);
    }

    public DownloadThemeAsynTask(Activity context, String url, String fileName, DownloadThemeFileListener listener, ViewEntity viewEntity) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
        this.viewEntity = viewEntity;
    }

    @Override
    protected void onPreExecute() {
        listener.onDownLoadThemeStart(viewEntity);
    }

    @Override
    protected String doInBackground(Void... params) {
        File target = new File(ThemeUtils.getCacheThemeDownloadFolder(context, "Downloads"), fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Try-with-resources closes both streams even when reading fails, before finally
            // disconnects the connection.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                // Copies in 8 KB chunks. count is the number of bytes the last read filled, so a
                // short final read writes only those bytes, and -1 ends the loop.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            // Removes a partly written file, so a failed download does not leave a truncated theme
            // where the existence check would find it. If the failure came before the file was
            // created, delete just returns false.
            target.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (result == null) {
            listener.onDownLoadThemeError(viewEntity);
        } else {
            listener.onDownloadThemeFinished(result, viewEntity);
        }
    }
}
