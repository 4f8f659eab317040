/*
 * Decides which player plugin to install and load, and starts plugin downloads when the server
 * offers newer versions. DownloadMetaManager keeps the versions and configs: updatePlugin compares
 * an offered version with the saved one and saves the newer config, and loadPlugins installs the
 * newest downloaded folder into the player core. The meta name "play" pairs with the installer
 * name "ffmpeg", while "ijk" uses the same name in both places.
 */
package com.zalvovel.global;

import android.text.TextUtils;

import com.zalvovel.base.App;
import com.yixia.xiaokaxiu.download.DownloadItems;
import com.yixia.xiaokaxiu.download.DownloadManager;
import com.yixia.xiaokaxiu.download.DownloadMetaManager;

import org.json.JSONObject;

import video.yixia.tv.playcorelib.PlayerCore;
import video.yixia.tv.playcorelib.plugin.PluginInstaller;
import video.yixia.tv.playcorelib.util.PlayerLog;
import video.yixia.tv.playcorelib.util.PlayerSettings;

public class PluginLoader {

    private PluginLoader() {
    }

    private static class SingletonHolder {
        private static PluginLoader instance = new PluginLoader();
    }

    public static PluginLoader getInstance() {
        if (SingletonHolder.instance == null) {
            synchronized (PluginLoader.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new PluginLoader();
                }
            }
        }
        return SingletonHolder.instance;
    }

    public void loadPlugins() {
        // Only one player is set up: ijk when the player core enables it, otherwise ffmpeg from
        // the "play" folder.
        if (PlayerCore.getInstance().isIjkEnabled()) {
            String ijkFolder = DownloadMetaManager.getInstance().getNewestFolder("ijk");
            // When canLoad rejects the folder, nothing is installed or initialized.
            if(PlayerCore.getInstance().canLoad(ijkFolder, "ijk")) {
                PluginInstaller.getInstance().install(
                        DownloadMetaManager.getInstance().getVersion("ijk"),
                        "ijk");
                PlayerCore.getInstance().init(App.getAppContext());
            }
        } else {
            String playFolder = DownloadMetaManager.getInstance().getNewestFolder("play");
            if(PlayerCore.getInstance().canLoad(playFolder, "ffmpeg")) {
                PluginInstaller.getInstance().install(
                        DownloadMetaManager.getInstance().getVersion("play"),
                        "ffmpeg");
                PlayerCore.getInstance().init(App.getAppContext());
            }
        }
    }

    /**
     * @return 1: 已有下载任务或已开始下载, 0: 未开始下载, -1: 配置解析失败
     */
    public int checkCameraPlugin() {
        // An existing task counts as downloading, so the saved config is not parsed again.
        if (DownloadManager.getInstance().findTask("camera_plugin") != null) {
            return 1;
        }
        String cameraStr = DownloadMetaManager.getInstance().getConfig("camera_plugin");
        JSONObject pluginObject;
        try {
            // A saved config that does not parse as a JSON object gives -1.
            pluginObject = new JSONObject(cameraStr);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return updateCameraPlugin(pluginObject) ? 1 : 0;
    }

    public boolean updateIjkPlugin(JSONObject pluginObject) {
        return updatePlugin(pluginObject, "ijk", true);
    }

    public boolean updateCameraPlugin(JSONObject pluginObject) {
        return updatePlugin(pluginObject, "camera_plugin", true);
    }

    /**
     * 更新或则新下载plugin
     *
     * @param pluginObject 服务器下发plugin，jsonobject
     * @param pluginName   plugin name ("play", "ijk", "camera_plugin")
     * @param start 是否立即开始下载
     * @return true:已经开始下载或已加入下载；false:不需要下载
     */
    private boolean updatePlugin(JSONObject pluginObject, String pluginName, boolean start) {
        boolean result = false;
        if (pluginObject != null) {
            // A missing version defaults to -1 and a missing url to an empty string; the check
            // below rejects both.
            int version = pluginObject.optInt("version", -1);
            String url = pluginObject.optString("url");
            boolean canDownload = true; //是否可以下载
            if (TextUtils.equals(pluginName, "ijk")) {
                // open defaults to 1; it is stored so a later "play" update can see whether ijk
                // was offered.
                int open = pluginObject.optInt("open", 1);//是否下发ijk插件，1: 下发ijk插件

                PlayerSettings.getInstance().setBoolean("mediaPlayer_soType_ijk", open == 1);//记录是否下发了ijk插件
                if (open != 1) {
                    canDownload = false;
                }
            } else if (TextUtils.equals(pluginName, "play")) {
                // "play" downloads only when ijk was not offered; other names keep canDownload
                // true.
                canDownload = !PlayerSettings.getInstance().getBoolean("mediaPlayer_soType_ijk", false); //如果已经下发了ijk就不继续下载play so
            }

            if (PlayerLog.isEnabled()) {
                PlayerLog.debug("DynamicLoadManager", pluginName + " canDownload = " + canDownload + "; " + pluginObject);
            }

            // For example, saved version 3 and offered version 4 with a url saves the config and
            // may start a download, while offered version 3 returns false.
            if (version > 0 && !TextUtils.isEmpty(url)
                    && DownloadMetaManager.getInstance().getVersion(pluginName) < version) {
                // Saved whenever a newer version is offered, even if the download is skipped
                // below.
                DownloadMetaManager.getInstance().setConfig(pluginName, pluginObject.toString());
                if (canDownload) {
                    // "play" and "ijk" download as so items and "camera_plugin" as an apk item;
                    // any other name saves the config but returns false.
                    if (TextUtils.equals(pluginName, "play") || TextUtils.equals(pluginName, "ijk")) {
                        result = start ? DownloadManager.getInstance().startTask(
                                DownloadItems.createSoItem(pluginName, url, version)) :
                                DownloadManager.getInstance().enqueueTask(
                                        DownloadItems.createSoItem(pluginName, url, version));
                    } else if (TextUtils.equals(pluginName, "camera_plugin")) {
                        result = start ? DownloadManager.getInstance().startTask(
                                DownloadItems.createApkItem(pluginName, url, version)) :
                                DownloadManager.getInstance().enqueueTask(
                                        DownloadItems.createApkItem(pluginName, url, version));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Installed version, with "play" mapped to the installer name "ffmpeg"; other names give 0.
     */
    public int getPluginVersion(String pluginName) {
        if (TextUtils.equals(pluginName, "play")) {
            return PluginInstaller.getInstance().getVersion("ffmpeg");
        } else if (TextUtils.equals(pluginName, "ijk")) {
            return PluginInstaller.getInstance().getVersion("ijk");
        }
        return 0;
    }

    public int getSavedVersion(String pluginName) {
        return DownloadMetaManager.getInstance().getVersion(pluginName);
    }
}
