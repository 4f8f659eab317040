package com.yixia.util;

/** Upper-case hex text of bytes and of the characters of a text. */
public class Hex {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xff));
        }
        return hex.toString();
    }

    /** The hex of each character's byte, e.g. "LY" gives "4C59". */
    public static String letterToH(String letters) {
        StringBuilder hex = new StringBuilder();
        for (char c : letters.toCharArray()) {
            hex.append(String.format("%02X", (int) c & 0xff));
        }
        return hex.toString();
    }
}
