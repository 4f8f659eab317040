/*
 * Captures device and network state once, at construction: memory, disk and total space from
 * DeviceInfoUtils, screen brightness, the active thread count and Wi-Fi identifiers.
 */
package com.valvivio.statistics.bean;

import android.content.Context;
import android.net.NetworkInfo;

import unnamed.DeviceInfoUtils;
import unnamed.NetworkUtils;

public class LogPerformanceBean extends LogContentBean {
    private String cpu = "";
    private String memory = "";
    private String disk = "";
    private String brightness = "";
    private String totalSpace = "";
    private String fps = "";
    //线程数
    private String tc = "";
    //当前 wifi 网络名称
    private String ssid = "";
    //当前 wifi 网络的 MAC 地址
    private String bssid = "";
    //当前DNS 服务器
    private String dns = "";
    private String gpu = "";
    private String battery = "";

    public LogPerformanceBean(Context context) {
        super();
        DeviceInfoUtils deviceInfoUtils = DeviceInfoUtils.getInstance();
        memory = deviceInfoUtils.getMemory();
        disk = deviceInfoUtils.getDisk();
        totalSpace = deviceInfoUtils.getTotalSpace();
        brightness = deviceInfoUtils.getBrightness(context);
        // Thread.activeCount estimates the live threads in the calling thread's group; the count
        // is stored as a string.
        tc = Thread.activeCount() + "";

        // ssid stays empty when no NetworkInfo is returned; cpu, fps, dns, gpu and battery are
        // never set here and keep their empty defaults.
        NetworkInfo networkInfo = NetworkUtils.getNetworkInfo(context);
        if (networkInfo != null) {
            ssid = networkInfo.getExtraInfo();
        }
        bssid = NetworkUtils.getBssid(context);
    }

}
