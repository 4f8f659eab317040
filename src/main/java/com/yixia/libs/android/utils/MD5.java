/*
 * Answers an empty string on any failure, including null text.
 */
package com.yixia.libs.android.utils;

import java.security.MessageDigest;

/** MD5 digest of a text, as 32 lower-case hex digits. */
public class MD5 {

    public static String MD5Encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff reads the byte as unsigned, so %02x gives two digits: byte -1 becomes
                // ff and byte 10 becomes 0a.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
