package unnamed;

import java.io.IOException;

/** HTTP GET of a body as bytes; null when no answer came. */
public class HttpUtil {
    public static byte[] get(String url) {
        try {
            return HttpUtils.get(url).getBytes("UTF-8");
        } catch (IOException e) {
            Logger.log("GET " + url + " failed: " + e);
            return null;
        }
    }
}
