/*
 * Fetches a URL with GET and returns the whole body decoded as UTF-8, giving up after 15 seconds
 * of connecting or of waiting for data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Plain HTTP GET of a text. */
public class HttpUtils {

    public static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Bytes are gathered first and decoded once, so a multi-byte character split across
            // two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } finally {
            // Runs even when reading throws; the IOException still reaches the caller.
            connection.disconnect();
        }
    }
}
