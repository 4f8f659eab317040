/*
 * Starts pages of the RePlugin plugin "camera_plugin", picking an Activity action from the
 * "shotPage" extra. Plugin info is looked up lazily and cached once found. While the plugin is
 * missing, launch saves the extras and asks the host through generalChannel to check installation;
 * launchPending later retries with those extras. The first launch that finds the plugin shows
 * PluginLoadingDialog and starts the plugin page 500 ms later, while later launches start it at
 * once. All state sits in plain fields with no locking.
 */
package tv.yixia.xiaokaxiu.shot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import tv.yixia.xiaokaxiu.component.shot.IShotCooperation;
import video.yixia.tv.lab.collection.ActivityStarter;
import video.yixia.tv.lab.thread.MainThreadHandler;

public class PluginLauncher {

    private static class InstanceHolder {
        static PluginLauncher instance = new PluginLauncher();
    }

    private PluginLauncher() {
    }

    public static PluginLauncher getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (PluginLauncher.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new PluginLauncher();
                }
            }
        }
        return InstanceHolder.instance;
    }

    private PluginInfo pluginInfo = null;

    private void loadPluginInfo() {
        if (pluginInfo == null) {
            // A null result is not cached, so every later call asks RePlugin again until the
            // plugin is found.
            pluginInfo = RePlugin.getPluginInfo("camera_plugin");
        }
    }

    public String getPluginInfoText() {
        loadPluginInfo();
        // String.valueOf yields the text "null" when no plugin info is found.
        return String.valueOf(pluginInfo);
    }

    public int getPluginVersion() {
        loadPluginInfo();
        // -1 marks a plugin that is not found.
        return pluginInfo != null ? pluginInfo.getVersion() : -1;
    }

    private boolean firstLaunch = true;

    public void launch(Context context, Bundle extras) {

        // The running flag is cleared before launch returns, even while a delayed page start is
        // still queued.
        if (running) {
            return;
        }
        running = true;
        // Cleared first so that only the extras of the latest launch that finds no plugin stay
        // pending.
        pendingExtras = null;

        loadPluginInfo();
        if (pluginInfo != null) {
            // 首次启动时先显示加载框, 延迟启动插件页面
            boolean needWaiting;
            if (firstLaunch) {
                firstLaunch = false;
                ActivityStarter.startActivity(context, new Intent(context, PluginLoadingDialog.class));
                needWaiting = true;
            } else {
                needWaiting = false;
            }
            if (needWaiting) {
                // The posted task keeps context and extras and uses them 500 ms later on the main
                // thread.
                MainThreadHandler.get().postDelayed(() -> startPluginActivity(context, extras), 500L);
            } else {
                startPluginActivity(context, extras);
            }
        } else {
            // 没有插件
            pendingExtras = extras;
            // The extras are saved before this call so launchPending can reuse them; the Bundle
            // the host returns is ignored.
            ShotCooperationHolder.getInstance().generalChannel(context, IShotCooperation.what_checkShotApkInstall, null);
        }

        running = false;
    }

    private void startPluginActivity(Context context, Bundle extras) {
        Intent intent;
        // extras must not be null; "shot" maps to the shot action, "dispatch" to the dispatch
        // action, and any other value or a missing key starts nothing.
        String shotPage = extras.getString("shotPage");
        if (TextUtils.equals(shotPage, "shot")) {
            intent = new Intent("tv.yixia.plugin.shot.ACTION.shot");
        } else if (TextUtils.equals(shotPage, "dispatch")) {
            intent = new Intent("tv.yixia.plugin.shot.ACTION.dispatch");
        } else {
            return;
        }
        // All extras are forwarded, so the plugin page gets shotPage and every key the caller
        // passed.
        intent.putExtras(extras);
        RePlugin.startActivity(context, intent, "camera_plugin", null);
    }

    private boolean running;
    private Bundle pendingExtras;

    /**
     * After this returns, pendingExtras is always null, even if launch stored the same extras
     * again because the plugin is still missing.
     */
    public void launchPending(Context context) {
        Bundle extras = pendingExtras;
        if (extras != null) {
            launch(context, extras);
        }
        pendingExtras = null;
    }

}
