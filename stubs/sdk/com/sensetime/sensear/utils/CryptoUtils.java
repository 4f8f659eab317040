// Stand-in for the SenseAR SDK's report cipher: XORs the UTF-8 text with the key and carries it as Base64.
package com.sensetime.sensear.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class CryptoUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encode(String text, String key) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(xor(text.getBytes(UTF8), key), Base64.NO_WRAP);
    }

    public static String decode(String data, String key) {
        if (data == null) {
            return null;
        }
        return new String(xor(Base64.decode(data, Base64.NO_WRAP), key), UTF8);
    }

    private static byte[] xor(byte[] bytes, String key) {
        byte[] k = key == null ? new byte[0] : key.getBytes(UTF8);
        if (k.length == 0) {
            return bytes;
        }
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (bytes[i] ^ k[i % k.length]);
        }
        return bytes;
    }
}
