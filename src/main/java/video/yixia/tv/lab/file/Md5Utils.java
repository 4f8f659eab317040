/*
 * Computes a file's MD5 by streaming it through a MessageDigest in 8 KB chunks, then writes the
 * 16-byte digest as 32 lower-case hex digits. A file that cannot be opened or read gives null.
 */
package video.yixia.tv.lab.file;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file's bytes as 32 lower-case hex digits.
 */
public final class Md5Utils {

    private Md5Utils() {
    }

    /** Null when the file cannot be read. */
    public static String getFileMd5(String path) {
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns a negative byte such as -1 into 255, which prints as ff, and the
                // zero padding prints 0x0a as 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
