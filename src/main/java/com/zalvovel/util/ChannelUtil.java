/*
 * Works out a channel string for the app from three sources: an entry name under META-INF in the
 * installed APK, default SharedPreferences, and a channel.data file in the DeviceIdUtil storage
 * directory. getChannel reads only the APK and keeps the result in channel. resolveChannel tries
 * the three sources in a fixed order and writes a found value back to prefs and the file. Both
 * results are kept in static fields for the life of the process.
 */
package com.zalvovel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import video.yixia.tv.lab.file.FileUtil;
import video.yixia.tv.lab.log.Logger;

public class ChannelUtil {
    /**
     * Serves three purposes: the entry-name prefix under META-INF, the prefs key for the channel,
     * and, with a "v" suffix, the prefs key for the version code stored beside it.
     */
    private static final String META_DATA_CHANNEL_KEY = "acosch";
    private static String channel;


    public static String getChannel(Context context) {

        // An empty APK result is not cached, so each call rescans the APK until an entry is found.
        if (TextUtils.isEmpty(channel)) {
            channel = readChannelFromApk(context,META_DATA_CHANNEL_KEY);
        }

        return channel;
    }

    /**
     * Once non-empty, resolveChannel returns it as is. This includes the channelNotFound fallback,
     * so a miss is also remembered until the process ends.
     */
    private static String cachedChannel;

    /** 获得当前的渠道号，该方法里面会进行缓存，也就是如果外部没有刻意去清理缓存的话，不会重新去取值 */
    public static String getNoReleaseChannel(Context context) {
        return resolveChannel(context, "norelease");
    }

    public static String resolveChannel(Context context, String channelNotFound) {
        if (!TextUtils.isEmpty(cachedChannel)) {
            return cachedChannel;
        }

        // 先从SharedPreferences里面取，如果有，后续就不再取别处了
        cachedChannel = readChannelFromPrefs(context);
        // A prefs hit ends the search. readChannelFromPrefs may return null, which isEmpty treats
        // as empty.
        if (!TextUtils.isEmpty(cachedChannel)) {
            // 种到SDcard里面
            writeChannelToSdcard(context, cachedChannel);
            return cachedChannel;
        }

        // 再从apk
        if (TextUtils.isEmpty(cachedChannel)) {
            // channel is set here too, so getChannel returns the APK value even when the file
            // below replaces cachedChannel.
            channel = cachedChannel = readChannelFromApk(context, META_DATA_CHANNEL_KEY);
            // The file is read only after the APK yields a channel, and a valid file value then
            // wins over the APK value.
            if (!TextUtils.isEmpty(cachedChannel)) {
                // 从Sdcar里面取
                String channelFromSdcard = readChannelFromSdcard(context);
                if (!TextUtils.isEmpty(channelFromSdcard)) {
                    cachedChannel = channelFromSdcard;
                }
            }
        }

        if (!TextUtils.isEmpty(cachedChannel)) {
            // 把渠道缓存起来，免得重新解析
            saveChannelToPrefs(context, cachedChannel);
            // 种到SDcard里面
            writeChannelToSdcard(context, cachedChannel);
            return cachedChannel;
        }

        // 如果还是没有，返回这个值
        cachedChannel = channelNotFound;
        // The fallback goes only into cachedChannel; it is never saved to prefs or the file.
        return cachedChannel;
    }

    /**
     * 获取渠道信息
     *
     * @param context
     * @param channelKey 渠道key值
     * @return String
     */
    public static String readChannelFromApk(Context context, String channelKey) {
        String resultBlankString = "";
        // 步骤1:通过PackageManager获取ApplicationInfo对象
        String metaKey = "META-INF/" + channelKey;
        String resultApkPathChannel = resultBlankString;
        ZipFile zipfile = null;
        String applicationInfoSourceDir = context.getApplicationInfo().sourceDir;
        try {
            // 步骤2:遍历APK文件，获取渠道文件
            zipfile = new ZipFile(applicationInfoSourceDir);
            Enumeration<?> entries = zipfile.entries();
            // The first entry whose name starts with META-INF/acosch is taken; the prefix test
            // also matches names with no underscore after it.
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(metaKey)) {
                    resultApkPathChannel = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            Logger.warnTrace("ChannelUtil", e.getMessage());
        } finally {
            try {
                if (zipfile != null) {
                    zipfile.close();
                }
            } catch (IOException e) {
                Logger.warnTrace("ChannelUtil", e.getMessage());
            }
        }
        // 步骤3:获取META-INF/acosch_NormalBiz
        // 的渠道号
        String[] split = resultApkPathChannel.split("_");
        // For META-INF/acosch_NormalBiz the split gives two parts, and the text after the first
        // underscore is NormalBiz. META-INF/acosch_a_b yields a_b, and an empty name splits into
        // one part and returns empty.
        if (split != null && split.length >= 2) {
            // 步骤4:返回渠道号
            return resultApkPathChannel
                    .substring(split[0].length() + 1);
        }
        return resultBlankString;
    }


    private static String readChannelFromSdcard(Context context) {
        String channel = null;

        // Returns null when storage is not mounted, the file is missing, or its content fails
        // DeviceIdUtil.isValidId; in that last case the file is deleted first.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String dir = DeviceIdUtil.getStorageDir();
            String fileName = getChannelFileName();
            File file = new File(dir + fileName);
            if (file.exists()) {
                channel = DeviceIdUtil.readIdFile(file);
                if (DeviceIdUtil.isValidId(channel)) {
                    return channel;
                }
                FileUtil.deleteFile(file);
                Log.e("data", "data is invalid from sdcard for channel !!!");
            }
        }

        return null;
    }


    private static void writeChannelToSdcard(Context context, String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String dir = DeviceIdUtil.getStorageDir();
            String fileName = getChannelFileName();
            File file = new File(dir + fileName);
            // An existing file is never overwritten, so the first channel written is the one
            // readChannelFromSdcard keeps returning.
            if (!file.exists()) {
                DeviceIdUtil.writeIdFile(channel, dir, fileName);
            }
        }
    }

    private static void saveChannelToPrefs(Context context, String cachedChannel) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(META_DATA_CHANNEL_KEY, cachedChannel);
        // readChannelFromPrefs ignores the channel unless this version entry exists; apply writes
        // asynchronously.
        edit.putInt(META_DATA_CHANNEL_KEY + "v", getVersionCode(context));
        edit.apply();
    }


    private static String readChannelFromPrefs(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        int versionCode = getVersionCode(context);
        // Empty string when the version code cannot be read or no version entry was stored.
        if (versionCode == -1) {
            return "";
        }
        int channelVersionCode = prefs.getInt(META_DATA_CHANNEL_KEY + "v", -1);
        if (channelVersionCode == -1) {
            return "";
        }
        String channel = prefs.getString(META_DATA_CHANNEL_KEY, "");
        // An invalid stored channel is removed, leaving the version entry, and null is returned.
        if (DeviceIdUtil.isValidId(channel)) {
            return channel;
        }
        // 可能出现问题，清除掉
        prefs.edit().remove(META_DATA_CHANNEL_KEY).apply();
        Log.e("data", "data is invalid from sp for channel !!!");

        return null;
    }


    private static int getVersionCode(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }


    private static String getChannelFileName() {
        return "channel.data";
    }
}
