/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as 32 hex characters.
 */
package unnamed;

import java.security.MessageDigest;

/** MD5 of a string as lower-case hex ("" for null). */
public class HashUtils {
    public static String hash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking keeps each byte in 0..255 and %02x pads it to two digits, so byte -1
                // gives "ff" and 5 gives "05".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure gives "", the same as null input.
            return "";
        }
    }
}
