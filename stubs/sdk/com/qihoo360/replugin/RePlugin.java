// Stand-in for RePlugin's entry class: keeps the host config and the certificate signatures the host registers, and records the plugins installed and the plugin pages started.
package com.qihoo360.replugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qihoo360.replugin.model.PluginInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RePlugin {

    private static final List<String> certSignatures = new ArrayList<>();
    private static Context hostContext;
    private static RePluginConfig config;
    private static final Map<String, PluginInfo> installed = new HashMap<>();
    private static final List<Intent> started = new ArrayList<>();

    /**
     * Records the plugin APK at path under its plugin name (the "com.qihoo360.plugin.name" meta-data,
     * else its package name) and version; null when it is no readable APK.
     */
    public static PluginInfo install(String path) {
        PackageInfo pkg = hostContext != null
                ? hostContext.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_META_DATA) : null;
        RePluginEventCallbacks events = config != null ? config.getEventCallbacks() : null;
        if (pkg == null) {
            if (events != null) {
                events.onInstallPluginFailed(path, RePluginEventCallbacks.InstallResult.READ_PKG_INFO_FAIL);
            }
            return null;
        }
        Bundle meta = pkg.applicationInfo != null ? pkg.applicationInfo.metaData : null;
        String name = meta != null && meta.getString("com.qihoo360.plugin.name") != null
                ? meta.getString("com.qihoo360.plugin.name") : pkg.packageName;
        PluginInfo info = new PluginInfo(name, pkg.versionCode, path);
        synchronized (installed) {
            installed.put(info.getName(), info);
        }
        if (events != null) {
            events.onInstallPluginSucceed(info);
        }
        return info;
    }

    public static PluginInfo getPluginInfo(String name) {
        synchronized (installed) {
            return installed.get(name);
        }
    }

    /**
     * Records the start of a page of an installed plugin (its code cannot run in this host); for a
     * plugin that is not installed the host's callbacks are asked instead, and false is returned.
     */
    public static boolean startActivity(Context context, Intent intent, String plugin, String activity) {
        if (getPluginInfo(plugin) == null) {
            RePluginCallbacks callbacks = config != null ? config.getCallbacks() : null;
            if (callbacks != null) {
                callbacks.onPluginNotExistsForActivity(context, plugin, intent, 0);
            }
            return false;
        }
        synchronized (started) {
            started.add(intent);
        }
        RePluginEventCallbacks events = config != null ? config.getEventCallbacks() : null;
        if (events != null) {
            events.onStartActivityCompleted(plugin, activity, true);
        }
        return true;
    }

    public static List<Intent> getStartedActivities() {
        synchronized (started) {
            return new ArrayList<>(started);
        }
    }

    public static void addCertSignature(String signature) {
        synchronized (certSignatures) {
            if (signature != null && !certSignatures.contains(signature)) {
                certSignatures.add(signature);
            }
        }
    }

    public static List<String> getCertSignatures() {
        synchronized (certSignatures) {
            return new ArrayList<>(certSignatures);
        }
    }

    public static RePluginConfig getConfig() {
        return config;
    }

    public static Context getHostContext() {
        return hostContext;
    }

    public static class App {

        public static void attachBaseContext(Context context, RePluginConfig pluginConfig) {
            hostContext = context;
            config = pluginConfig;
        }

        public static void onCreate() {
        }
    }
}
