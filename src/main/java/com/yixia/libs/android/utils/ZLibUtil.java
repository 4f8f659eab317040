/*
 * Inflates a whole zlib buffer into a new byte array, stopping at the end of the stream.
 */
package com.yixia.libs.android.utils;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/** Inflates zlib-compressed response bodies; data that is not zlib throws IllegalArgumentException. */
public class ZLibUtil {

    public static byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        byte[] buffer = new byte[1024];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                // Stops when nothing came out and the inflater wants more input or a dictionary,
                // so truncated input returns what was inflated so far instead of looping forever.
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            throw new IllegalArgumentException("not zlib data", e);
        } finally {
            // Frees the inflater's native memory on every path, including the thrown one.
            inflater.end();
        }
        return out.toByteArray();
    }
}
