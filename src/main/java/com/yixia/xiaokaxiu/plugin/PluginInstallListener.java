/*
 * Subclass of h that overrides both a methods: the one taking a path and an h.a_2 code logs both
 * under the Replugin tag when Logger is enabled before delegating, while the three-argument one
 * only passes its arguments unchanged to the superclass.
 */
package com.yixia.xiaokaxiu.plugin;

import android.content.Context;

import com.qihoo360.replugin.h;

import java.util.HashMap;
import java.util.Map;

import video.yixia.tv.lab.log.Logger;

public class PluginInstallListener extends h {

    public PluginInstallListener(Context context) {
        super(context);
    }

    @Override
    public void a(String path, h.a_2 code) {
        if (Logger.isEnabled()) {
            Logger.debugLong("Replugin", "onInstallPluginFailed: Failed! path=" + path + "; r=" + code);
        }
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("path", path == null ? "" : path);
        eventMap.put("code", String.valueOf(code));
        super.a(path, code);
    }

    @Override
    public void a(String path, String plugin, boolean newInstall) {
        super.a(path, plugin, newInstall);
    }
}
