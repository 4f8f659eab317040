// Stand-in for RePlugin's event callbacks: install and start events that RePlugin reports to the host.
package com.qihoo360.replugin;

import android.content.Context;

import com.qihoo360.replugin.model.PluginInfo;

public class RePluginEventCallbacks {

    public enum InstallResult {
        SUCCEED, VERIFY_SIGN_FAIL, READ_PKG_INFO_FAIL, COPY_APK_FAIL
    }

    private final Context context;

    public RePluginEventCallbacks(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void onInstallPluginFailed(String path, InstallResult code) {
    }

    public void onInstallPluginSucceed(PluginInfo info) {
    }

    public void onStartActivityCompleted(String plugin, String activity, boolean result) {
    }
}
