package video.yixia.tv.lab.collection;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes strings (MD5, 32 lower-case hex digits) and normalizes IP address text.
 */
public final class IpHashUtils {

    private IpHashUtils() {
    }

    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Trims the address; null becomes the empty string. */
    public static String normalize(String ip) {
        return ip == null ? "" : ip.trim();
    }
}
