package unnamed;

import java.io.IOException;

/**
 * HTTP GET of a body as bytes; null when no answer came. Setting: the system property
 * app.server.url points the host of the address at another server.
 */
public class HttpUtil {
    public static byte[] get(String url) {
        String server = System.getProperty("app.server.url");
        if (server != null) {
            url = url.replaceFirst("^https?://[^/]+", server);
        }
        try {
            return HttpUtils.get(url).getBytes("UTF-8");
        } catch (IOException e) {
            Logger.log("GET " + url + " failed: " + e);
            return null;
        }
    }
}
