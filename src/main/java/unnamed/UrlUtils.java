package unnamed;

/** Tells a local file path (or file: address) from a web address. */
public class UrlUtils {

    public static boolean isLocalFile(String url) {
        return url != null && (url.startsWith("/") || url.startsWith("file:"));
    }
}
