/*
 * Creates the log server's signed init JSON and encrypts log text with a key derived from the log
 * key, through one shared instance.
 */
package unnamed;

import android.util.Base64;

import java.io.IOException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the log server's init request and encodes log contents with the log key (AES of the key's MD5, Base64). */
public class LogEncoder {
    private static final LogEncoder INSTANCE = new LogEncoder();

    public static LogEncoder getInstance() {
        return INSTANCE;
    }

    /** {"appkey", "time", "sign" = md5(appkey + time + secret)}. */
    public String buildInitData(String appSecret, String appKey) throws IOException {
        // Seconds, not milliseconds, go into both the time field and the signed string; appKey k,
        // time 100 and secret s sign the string k100s.
        long time = System.currentTimeMillis() / 1000;
        try {
            JSONObject json = new JSONObject();
            json.put("appkey", appKey);
            json.put("time", time);
            json.put("sign", HashUtils.hash(appKey + time + appSecret));
            return json.toString();
        } catch (JSONException e) {
            // JSON errors reach the caller as an IOException.
            throw new IOException(e);
        }
    }

    public String encode(String contents, String key) {
        try {
            // The MD5 digest is always 16 bytes, so a key of any length yields a 128-bit AES key.
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            return Base64.encodeToString(cipher.doFinal(contents.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, whether in encoding or in the cipher, returns the empty string instead
            // of throwing.
            return "";
        }
    }
}
