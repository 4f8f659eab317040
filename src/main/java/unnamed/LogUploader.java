/*
 * Sends a string to the log server as a UTF-8 POST body and reports whether it got HTTP 200. The
 * first non-empty answer that arrives while no configuration is stored is saved through
 * ConfigStore. I/O errors propagate to the caller, and the connection is closed in every case.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts log data to the log server; an init answer is kept as the server's configuration. */
public class LogUploader {
    private static final LogUploader INSTANCE = new LogUploader();
    /** The log server. */
    public static String serverUrl = "http://log.example/api";

    public static LogUploader getInstance() {
        return INSTANCE;
    }

    /** True when the server took the data (HTTP 200). */
    public boolean upload(Context context, String data) throws IOException {
        // Null or empty data is not sent and counts as not taken.
        if (data == null || data.length() == 0) {
            return false;
        }
        // Setting: the system property app.server.url points the log host at another server.
        String server = System.getProperty("app.server.url");
        // Only the scheme-and-host prefix is replaced, so the path of serverUrl stays: the server
        // value takes the place of everything before /api.
        String url = server == null ? serverUrl : serverUrl.replaceFirst("^https?://[^/]+", server);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Connecting and reading each give up after 15 seconds, and the timeout is thrown to
            // the caller.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            OutputStream out = conn.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();
            // On any other status the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[2048];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            String answer = body.toString("UTF-8");
            // A stored configuration is never replaced; only an empty one takes the answer.
            if (answer.length() > 0 && ConfigStore.getInstance().getConfig(context).length() == 0) {
                ConfigStore.getInstance().saveConfig(context, answer);
            }
            return true;
        } finally {
            conn.disconnect();
        }
    }
}
