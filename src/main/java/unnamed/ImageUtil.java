/*
 * Reads a whole file into memory and returns it as base64 with no line breaks. A missing or
 * unreadable file gives null.
 */
package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** An image file as base64 text; null when it cannot be read. */
public class ImageUtil {
    public static String encode(String path) {
        File file = new File(path);
        // Sized from the file's length at this moment.
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                // The file ended before that length, so null is returned instead of zero-padded
                // bytes.
                if (n < 0) {
                    return null;
                }
                read += n;
            }
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }
}
