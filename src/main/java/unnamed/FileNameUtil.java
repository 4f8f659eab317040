package unnamed;

/** The cache file name of a downloaded URL: the MD5 of the URL. */
public class FileNameUtil {
    public static String fromUrl(String url) {
        return Md5Utils.digest(url);
    }
}
