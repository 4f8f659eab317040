/*
 * Hashes the string's UTF-8 bytes and writes each of the 16 digest bytes as two hex digits.
 * calcMd5 and digest only forward to md5, so all three give the same text for the same input.
 */
package com.zalvovel.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a string as 32 hex digits (upper case; callers lower-case it).
 */
public final class StringDigest {

    private StringDigest() {
    }

    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text is hashed as the empty string, so null and "" give the same digest.
            byte[] bytes = digest.digest((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // The mask turns a negative byte such as -1 into 255, so it prints as FF and not
                // as a sign-extended value.
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String calcMd5(String text) {
        return md5(text);
    }

    public static String digest(String text) {
        return md5(text);
    }
}
