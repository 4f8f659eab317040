/*
 * Gathers device identifiers and display data into static fields that the rest of the app reads
 * through getters. init fills them at startup: it sets up the udid, reads umengId, starts an IP
 * request, loads hardware info and records the screen size. The getters also load lazily, so most
 * work before init, and values stored through PrefsUtil carry over to later launches.
 */
package com.zalvovel.global;

import android.content.Context;
import android.text.TextUtils;

import com.zalvovel.base.App;
import com.zalvovel.util.DeviceIdUtil;
import com.zalvovel.util.PrefsUtil;
import com.zalvovel.util.UdidUtil;
import com.yixia.xiaokaxiu.util.DisplayUtils;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

import video.yixia.tv.lab.collection.IpHashUtils;
import video.yixia.tv.lab.file.FileUtils;
import video.yixia.tv.lab.thread.ThreadPoolManager;

public class DeviceInfo {
    private static String uniqueId;
    private static String macAddress;
    private static String hardwareInfo;
    private static String resolution = "";
    private static String umengId; // Umeng唯一id

    public static void init(Context context) {
        UdidUtil.initUdid(context);
        loadUmengId(context);

        // requestIp
        video.yixia.tv.lab.system.DeviceInfo.requestIpAsync(null);
        loadHardwareInfo();
        setResolution(DisplayUtils.getScreenWidth(context), DisplayUtils.getScreenHeight(context));
    }

    public static String getUmengId() {
        // An empty id is not treated as final, so each call retries until one is found.
        if (TextUtils.isEmpty(umengId)) {
            umengId = loadUmengId(App.getAppContext());
        }
        return umengId;
    }

    /**
     * 读取友盟的唯一id
     */
    private static String loadUmengId(Context context) {
        // A value saved in preferences wins; the identity file is read only when none is saved.
        String umid = PrefsUtil.getString(context, "xkx_umeng_id", "");//先从sharedP里面获取保存的umid字段

        if (!TextUtils.isEmpty(umid)) {
            return umid;
        }

        //获取文件的位置
        final String Path = context.getFilesDir() + "/.umeng/exchangeIdentity.json";

        try {

            File exchangeIdentityFile = new File(Path);

            //文件不存在就直接返回
            if (!exchangeIdentityFile.exists()) {
                return umid;
            }

            String content = FileUtils.readFile(exchangeIdentityFile);
            if (TextUtils.isEmpty(content)) {
                return umid;
            }

            JSONObject umengdata = new JSONObject(content);

            String newUmid = umengdata.optString("umid", "");

            if (TextUtils.isEmpty(newUmid)) {
                return umid;
            }
            umid = newUmid;

            //把umid保存到本地
            PrefsUtil.putString(context, "xkx_umeng_id", umid);
        } catch (Exception ex) {
            // Read and JSON errors are only logged, and whatever umid holds is returned.
            ex.printStackTrace();
        }
        return umid;
    }

    public static String getMacAddress(Context context) {
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = DeviceIdUtil.getMacAddress(context);
        }
        // Null becomes an empty string, so callers never get null, and an empty value is looked up
        // again on the next call.
        if (macAddress == null) macAddress = "";
        return macAddress;
    }

    public static String getHardwareInfo() {
        // Only null triggers a load; an empty value stays until the background read in
        // loadHardwareInfo replaces it.
        if (hardwareInfo == null) {
            hardwareInfo = PrefsUtil.getString(App.getAppContext(), "kg_hardware_info", "");
        }
        return hardwareInfo;
    }

    private static void loadHardwareInfo() {
        hardwareInfo = PrefsUtil.getString(App.getAppContext(), "kg_hardware_info", "");
        if (TextUtils.isEmpty(hardwareInfo)) {
            // The CPU info is read on the thread pool, so hardwareInfo stays empty until it
            // finishes; a non-empty result is saved so later launches skip the read.
            ThreadPoolManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    hardwareInfo = video.yixia.tv.lab.system.DeviceInfo.readCpuInfo("Hardware");
                    if (!TextUtils.isEmpty(hardwareInfo)) {
                        PrefsUtil.putString(App.getAppContext(), "kg_hardware_info", hardwareInfo);
                    }
                }
            });
        }
    }

    public static String getUniqueId(Context context) {
        if (uniqueId == null) {
            // Computed once per process by hashing the device or Android id joined with the MAC
            // address, which adds an empty string when unavailable.
            uniqueId = IpHashUtils.hash(video.yixia.tv.lab.system.DeviceInfo.getDeviceIdOrAndroidId(context) + getMacAddress(context));
        }
        return uniqueId;
    }

    public static void setResolution(int width, int height) {
        // Non-positive sizes keep the earlier value; 1080 by 1920 gives "1080x1920", with
        // Locale.US fixing the digit format.
        if (width > 0 && height > 0) {
            resolution = String.format(Locale.US, "%dx%d", width, height);
        }
    }

    public static String getResolution() {
        return resolution;
    }

}
