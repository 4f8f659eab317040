package unnamed;

import android.content.Context;

import com.yixia.xiaokaxiu.model.DownloadApkModel;
import com.zalvovel.util.ApkInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one app package of the download service into the app's external "apk" folder, as
 * &lt;name&gt;.apk, and offers it for install. Runs on the thread that runs it; cancel() stops it
 * between blocks.
 */
public class DownloadTask implements Runnable {
    private final DownloadApkModel model;
    private final Context context;
    private String url;
    private CharSequence fileName;
    private File directory;
    private volatile boolean cancelled;
    private File file;

    public DownloadTask(DownloadApkModel model, Context context) {
        this.model = model;
        this.context = context.getApplicationContext();
    }

    private DownloadTask(Builder builder) {
        model = null;
        context = null;
        url = builder.url;
        fileName = builder.fileName;
        directory = builder.directory;
    }

    public String getUrl() {
        return url;
    }

    /** Where DownloadManager.startTask saves the file. */
    public File getTarget() {
        return new File(directory, fileName.toString());
    }

    /** A task for DownloadManager.startTask: a URL saved under a name in a folder. */
    public static class Builder {
        private String url;
        private CharSequence fileName;
        private File directory;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setFileName(CharSequence fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setDirectory(File directory) {
            this.directory = directory;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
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
                ApkInstaller.install(context, target);
            }
        } catch (Exception e) {
            ErrorLogger.log("DownloadTask", e);
            target.delete();
            ToastUtils.showToastSafe(context, model.getDownloadApkName() + " could not be downloaded");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Ends the task in DownloadServices, so the same app can be asked for again.
            EventBusHelper.getInstance().post("download_notification_id" + model.getDownloadnotificationkey());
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
