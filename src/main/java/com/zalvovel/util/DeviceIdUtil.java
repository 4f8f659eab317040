/*
 * Produces one lasting device identifier and keeps it in two places: a preferences entry and a
 * file under the public Downloads directory. A new value can then be recovered from whichever copy
 * survives. getDeviceId first asks readStoredId, which tries the preference, then the file, and
 * checks each with isValidId. Only when both fail does it derive a new ID, hash it with
 * IpHashUtils.hash, and write it to the file (if none exists) and to the preference. File reads
 * and writes happen only while external storage reports "mounted".
 */
package com.zalvovel.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import video.yixia.tv.lab.collection.IpHashUtils;
import video.yixia.tv.lab.file.FileUtil;
import video.yixia.tv.lab.system.DeviceInfo;

/**
 * @description 设备ID获取工具类
 */
public class DeviceIdUtil {

    /**
     * 获取唯一设备id
     *
     * @param context
     * @return
     */
    public static String getDeviceId(Context context) {
        // result becomes either the stored ID or a newly derived one, and it is persisted only in
        // the derived branch.
        String  result = null;
        String data = readStoredId(context);
        if (data == null || data.length() == 0) {
            // SDK_INT above 28 means API 29 or later, where only the Android ID (or the
            // build-field fallback) is used; older versions mix in MAC, model and manufacturer.
            if (Build.VERSION.SDK_INT > 28) {
                String androidId = DeviceInfo.getAndroidId(context);
                // The literal text "null", in any case, is treated like a missing Android ID, so
                // it is never hashed as if it were a real value.
                if (!TextUtils.isEmpty(androidId) && !androidId.equalsIgnoreCase("null")) {
                    result = IpHashUtils.hash(androidId);
                } else {
                    // With no usable Android ID, the ID comes from build fields and the serial
                    // instead.
                    result = buildFallbackId(context);
                }
            } else {
                // getMacAddress, getModel and getManufacturer never return null, so each adds at
                // least an empty string to the concatenation.
                String value = DeviceInfo.getAndroidId(context) + getMacAddress(context) + getModel() + getManufacturer();
                value = value.trim();
                if (TextUtils.isEmpty(value)) {
                    // A random 16-character string is used only when every part is blank; it is
                    // cached in preferences, so later calls reuse it.
                    value = generateRandomId(context, 16);
                }
                result = IpHashUtils.hash(value);
            }
            // saveIdToStorage never overwrites an existing file, while the preference below is
            // always overwritten with the new result.
            saveIdToStorage(result);
            PrefsUtil.putString(context, getPrefKey(), result);
        } else {
            result = data;
        }
        return result;
    }

    /**
     * Returns "" instead of null, so the concatenation in getDeviceId never gains the text "null"
     * from a missing model.
     */
    private static String getModel() {
        String m = Build.MODEL;
        return m == null ? "" : m;
    }

    private static String getManufacturer() {
        String manu = Build.MANUFACTURER;
        return manu == null ? "" : manu;
    }

    /**
     * Returns the string cached under "xkx_uuid_random" when present, whatever length is
     * requested. For example, a cached 16-character value is also returned for a later call asking
     * for 13. Otherwise it draws length characters from 62 alphanumerics and caches them.
     */
    private static String generateRandomId(Context context, int length) {
        String saver = "";
        String value = PrefsUtil.getString(context, "xkx_uuid_random", "");
        if (value != null) {
            saver = String.valueOf(value);
        }
        if (TextUtils.isEmpty(saver)) {
            StringBuffer random = new StringBuffer("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
            StringBuffer tmp = new StringBuffer();
            Random rand = new Random();
            // randomLength is 62, so nextInt gives indexes 0 to 61, covering every character in
            // the pool.
            int randomLength = random.length();
            for (int i = 0; i < length; i++) {
                tmp.append(random.charAt(rand.nextInt(randomLength)));
            }
            saver = tmp.toString();
            PrefsUtil.putString(context, "xkx_uuid_random", saver);
        }
        return saver;
    }

    /**
     * Writes key only when it is non-empty, storage is mounted and the ID file does not exist yet;
     * in every other case it returns without touching storage.
     */
    private static void saveIdToStorage(String key) {
        String data = null;
        String idPath = null;
        File rFile = null;
        if (key != null && !key.equals("")) {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                idPath = getStorageDir();
                data = getIdFileName();
                rFile = new File(idPath + data);
                if (!rFile.exists()) {
                    writeIdFile(key, idPath, data);
                }
            }
            return;
        } else {
            return;
        }
    }

    /**
     * Checks the preference first and the file second. An invalid preference value is removed and
     * the file is then tried. A valid file value is copied back into the preference so the next
     * call takes the fast path, and an invalid file is deleted. Returns null when neither copy is
     * valid, which makes getDeviceId derive a new ID.
     */
    private static String readStoredId(Context context) {
        File idFile = null;
        String fileId = null;
        String key = getPrefKey();
        String data = "";
        Object temp = PrefsUtil.getString(context, key, "");
        if (temp != null) {
            data = String.valueOf(temp);
        }
        // The upper-case text "NULL" counts as absent, the same as an empty value.
        if (!TextUtils.isEmpty(data) && !"NULL".equals(data)) {
            if (isValidId(data)) {
                return data;
            } else {
                PrefsUtil.remove(context, key);
                Log.e("data", "data is invalid from sp !!!");
            }
        }
        if ("mounted".equals(Environment.getExternalStorageState())) {
            String path = getStorageDir();
            String fileName = getIdFileName();
            idFile = new File(path + fileName);
            if (idFile.exists()) {
                fileId = readIdFile(idFile);
            }
        }
        // fileId stays null when storage is unmounted or the file is missing, so this block is
        // skipped and null is returned.
        if (!TextUtils.isEmpty(fileId) && !TextUtils.equals("NULL", fileId)) {
            if (isValidId(fileId)) {
                PrefsUtil.putString(context, getPrefKey(), fileId);
                return fileId;
            } else {
                Log.e("data", "data is invalid from file !!!");
                if (idFile != null && idFile.exists()) {
                    FileUtil.delete(idFile);
                }
            }
        }
        return null;
    }

    /**
     * Accepts only non-empty strings made of ASCII letters, digits, underscore, '=' and '-'. For
     * example, "aB3_-=" passes, while "ab cd" fails because of the space.
     */
    static boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return Pattern.matches("[0-9A-Za-z_=\\-]+", id);
    }

    /**
     * Replaces any existing file with a new one holding data as UTF-8. If an IOException occurs,
     * the partly written file is deleted so readStoredId will not find it.
     */
    static void writeIdFile(String data, String path, String filename) {
        BufferedWriter bw = null;
        try {
            File rFile = null;
            OutputStreamWriter write = null;
            try {
                rFile = new File(path + filename);
                if (rFile.exists()) {
                    rFile.delete();
                }
                rFile.createNewFile();
                write = new OutputStreamWriter(new FileOutputStream(rFile), "utf-8");
                bw = new BufferedWriter(write);
                bw.write(data);
                bw.flush();
            } catch (IOException e) {
                e.printStackTrace();
                if (rFile != null && rFile.exists()) {
                    rFile.delete();
                }
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Joins every line without separators, so a trailing newline in the file never becomes part of
     * the ID; any exception makes the result null.
     */
    static String readIdFile(File file) {
        BufferedReader fReader = null;
        try {
            InputStreamReader reader = null;
            String line = "";
            String uuid = null;
            try {
                reader = new InputStreamReader(new FileInputStream(file), "utf-8");
                fReader = new BufferedReader(reader);
                StringBuilder sb = new StringBuilder(48);
                while ((line = fReader.readLine()) != null) {
                    sb.append(line);
                }
                uuid = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                uuid = null;
            } finally {
                if (fReader != null) {
                    try {
                        fReader.close();
                    } catch (IOException e) {
                    }
                }
            }
            return uuid;
        } finally {
            if (fReader != null) {
                try {
                    fReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * The returned path ends in a slash, so callers append the file name directly; the directory
     * is created on first use.
     */
    static String getStorageDir() {
        String storageDir = "";
        File file = null;
        File publicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String path = publicDirectory.getPath();
        storageDir = path + "/com.yixia.xiaokaxiu/UUID/";
        file = new File(storageDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return storageDir;
    }

    /**
     * Looks for the "wlan0" or "eth1" interface in enumeration order, and the first match wins.
     * Its address is formatted as lower-case, colon-separated hex: bytes 0x0A, 0xB1 give "0A:B1:",
     * then "0A:B1", then "0a:b1". If no match is found, it falls back to the Wi-Fi connection
     * info. It never returns null.
     */
    public static String getMacAddress(Context context) {
        String macAddress = null;
        try {
            Enumeration<NetworkInterface> eni = NetworkInterface.getNetworkInterfaces();
            while (eni.hasMoreElements()) {
                NetworkInterface networkInterface = eni.nextElement();
                byte[] hardwareAddress = networkInterface.getHardwareAddress();
                // Interfaces that report no hardware address are skipped before any formatting.
                if (hardwareAddress == null || hardwareAddress.length == 0) {
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : hardwareAddress) {
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    // Drops the colon left after the last byte.
                    buf.deleteCharAt(buf.length() - 1);
                }
                if (networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    macAddress = buf.toString();
                    if (TextUtils.isEmpty(macAddress)) {
                        macAddress = "";
                        break;
                    }
                    macAddress = macAddress.toLowerCase(Locale.ENGLISH);
                    break;
                } else if (networkInterface.getName().equalsIgnoreCase("eth1")) {
                    macAddress = buf.toString();
                    if (TextUtils.isEmpty(macAddress)) {
                        macAddress = "";
                        break;
                    }
                    macAddress = macAddress.toLowerCase(Locale.ENGLISH);
                    break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        // Reached only when no matching interface gave an address; any failure here is caught and
        // leaves the result empty.
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = null;
            if (wifiManager != null) {
                info = wifiManager.getConnectionInfo();
            }
            if (info != null) {
                macAddress = info.getMacAddress();
                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = "";
                } else {
                    macAddress = macAddress.toLowerCase(Locale.ENGLISH);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = "";
        }
        return macAddress;
    }

    /**
     * Concatenates "35" with the last digit of the lengths of thirteen Build fields, giving a
     * 15-digit string; for example, a BOARD of length 12 adds "2". It then builds a UUID from that
     * string's hashCode and the serial's hashCode, and hashes the UUID's text form.
     */
    private static String buildFallbackId(Context context) {
        Object id = "";
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build
                .HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE
                .length() % 10) + (Build.USER.length() % 10);
        try {
            // getSerial is used from API 26; if reading the serial throws, a cached or new random
            // 13-character string replaces it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                id = Build.getSerial();
            } else {
                id = Build.SERIAL;
            }
        } catch (Exception e) {
            id = generateRandomId(context, 13);
        }
        // Each int hashCode is sign-extended into a long UUID half, so each half varies over only
        // 32 bits.
        UUID deviceUuid = new UUID(m_szDevIDShort.hashCode(), ((String) id).hashCode());
        return IpHashUtils.hash(deviceUuid.toString());
    }

    private static String getIdFileName() {
        return "xkx.data";
    }

    /**
     * The same key is used for reads in readStoredId and writes in getDeviceId, so both always
     * look at one entry.
     */
    private static String getPrefKey() {
        return "xkx_uuid";
    }
}
