/*
 * Subclass of RePluginEventCallbacks: onInstallPluginFailed logs the path and result code under
 * the Replugin tag when Logger is enabled before delegating, while onStartActivityCompleted only
 * passes its arguments unchanged to the superclass.
 */
package com.yixia.xiaokaxiu.plugin;

import android.content.Context;

import com.qihoo360.replugin.RePluginEventCallbacks;

import java.util.HashMap;
import java.util.Map;

import video.yixia.tv.lab.log.Logger;

public class PluginInstallListener extends RePluginEventCallbacks {

    public PluginInstallListener(Context context) {
        super(context);
    }

    @Override
    public void onInstallPluginFailed(String path, RePluginEventCallbacks.InstallResult code) {
        if (Logger.isEnabled()) {
            Logger.debugLong("Replugin", "onInstallPluginFailed: Failed! path=" + path + "; r=" + code);
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("path", path == null ? "" : path);
        eventMap.put("code", String.valueOf(code));
        super.onInstallPluginFailed(path, code);
    }

    @Override
    public void onStartActivityCompleted(String path, String plugin, boolean newInstall) {
        super.onStartActivityCompleted(path, plugin, newInstall);
    }
}
