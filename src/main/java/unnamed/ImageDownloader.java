/*
 * Downloads a picture on one background thread and reports either the saved file's path or the
 * exception through the callback, on the main thread. The file goes in the media work directory
 * under a name derived from its URL. A later request for the same URL therefore reuses a non-empty
 * file without touching the network. Requests run one at a time, in the order they arrive.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.yixia.util.DirMgmt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads an ad's picture into the media folder once (named after its URL) and answers on the
 * main thread with the saved file's path.
 */
public class ImageDownloader {
    public interface Callback {
        void onSuccess(DownloadResult.Success success);

        void onFailure(DownloadResult.Failure failure);
    }

    private static final ImageDownloader INSTANCE = new ImageDownloader();

    /**
     * A single thread keeps downloads serial, so two requests for one URL never write the same
     * file at once; the second one finds the finished file if the first succeeded.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImageDownloader getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new DownloadResult.Success(file.getAbsolutePath()));
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(new DownloadResult.Failure(e));
                        }
                    });
                }
            }
        });
    }

    private File fetch(String url) throws Exception {
        File file = new File(DirMgmt.getInstance().getPath(DirMgmt.WorkDir.MEDIA), FileNameUtil.fromUrl(url));
        // An empty file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            return file;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            // Removes the partial file, so the size check above never later accepts it as a
            // finished download.
            file.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        return file;
    }
}
