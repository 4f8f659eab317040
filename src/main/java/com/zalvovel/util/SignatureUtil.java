/*
 * Computes the MD5 fingerprint of an APK file's first signing certificate as colon-separated
 * two-digit lowercase hex, returning null for unparsable or debuggable archives.
 */
package com.zalvovel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取android apk签名
 */

public class SignatureUtil {

    /**
     * 获取android
     * apk安装文件的签名
     * @return MD5签名
     */
    public static String getApkSignature(Context context,String apkPath) {
        PackageManager pm = context.getPackageManager();

        // Null when the file cannot be parsed as a package.
        PackageInfo pi = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (pi != null) {
            boolean isDebugable = (0 != (pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
            // only non-debuggable APKs are digested
            if (!isDebugable && pi.signatures != null && pi.signatures.length > 0) {
                // Only the first certificate is digested.
                return digest(pi.signatures[0]
                        .toByteArray(), "MD5");
            }
        }
        return null;
    }

    private static String digest(byte[] bytes, String algorithm) {
        StringBuilder sb = new StringBuilder();
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.update(bytes);
            byte[] digestBytes = md.digest();
            // Bytes 0x0A and 0xFF become 0a:ff. Masking with 0xFF avoids negative hex, and a
            // single digit gets a leading zero.
            for (int i = 0; i < digestBytes.length; i++) {
                if (i != 0) sb.append(":");
                String appendString = Integer
                        .toHexString(0xFF & digestBytes[i]);
                if (appendString.length() == 1) sb.append("0");
                sb.append(appendString);
            }
        } catch (NoSuchAlgorithmException e) {
        }
        // An unavailable algorithm yields an empty string.
        return sb.toString();
    }

}
