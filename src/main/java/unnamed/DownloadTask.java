package unnamed;

import android.content.Context;

import com.yixia.xiaokaxiu.model.DownloadApkModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one app package of the download service into the app's external "apk" folder, as
 * &lt;name&gt;.apk. Runs on the thread that runs it; cancel() stops it between blocks.
 */
public class DownloadTask implements Runnable {
    private final DownloadApkModel model;
    private final Context context;
    private volatile boolean cancelled;
    private File file;

    public DownloadTask(DownloadApkModel model, Context context) {
        this.model = model;
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        File folder = new File(context.getExternalFilesDir(null), "apk");
        folder.mkdirs();
        File target = new File(folder, model.getDownloadApkName() + ".apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(model.getDownloadApkUrl()).openConnection();
            InputStream input = connection.getInputStream();
            FileOutputStream output = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while (!cancelled && (count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            } finally {
                output.close();
                input.close();
            }
            if (cancelled) {
                target.delete();
            } else {
                file = target;
            }
        } catch (Exception e) {
            ErrorLogger.log("DownloadTask", e);
            target.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void cancel() {
        cancelled = true;
    }

    /** The downloaded package, or null while it is not complete. */
    public File getFile() {
        return file;
    }
}
