package unnamed;

import java.util.Collection;

/** Collection and byte helpers of the device info. */
public class DataUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The bytes as upper-case hex pairs joined by the separator, e.g. "0A:1B"; "" for null. */
    public static String bytesToHex(byte[] bytes, String separator) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                hex.append(separator);
            }
            hex.append(String.format("%02X", bytes[i] & 0xff));
        }
        return hex.toString();
    }
}
