/*
 * Sets up the application process at start. It records itself as a static singleton, switches
 * every module's logging from one stored preference, and starts the SDKs and server time sync.
 * Only in the main process does it also read the package version, register activity callbacks,
 * configure the upload task factory and open the database manager. It also installs a global
 * RxJava error handler and gives the RePlugin base class its configuration object and router.
 */
package com.yixia.xiaokaxiu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import kit.upload.UploadConfig;

import com.zalvovel.base.ProcessUtils;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;
import com.yixia.libs.android.SXBaseApplication;
import com.yixia.xiaokaxiu.cache.DatabaseHelper;
import com.yixia.xiaokaxiu.cache.db.DatabaseManager;
import com.yixia.xiaokaxiu.plugin.PluginInstallListener;
import com.yixia.xiaokaxiu.plugin.PluginRouter;
import com.yixia.xiaokaxiu.preference.AppPreferences;
import com.yixia.xiaokaxiu.sdk.AppLifecycleCallbacks;
import com.yixia.xiaokaxiu.sdk.SdkInitializer;
import com.yixia.xiaokaxiu.statistic.ServerTimeSync;
import com.yixia.xiaokaxiu.upload.UploadTaskFactory;
import com.yixia.xiaokaxiu.util.Logger;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class GlobalContext extends RePluginApplication {

    /** 版本号 */
    private int versionCode = 0;
    /**
     * Both version fields are filled only in the main process. In other processes, or if the
     * package lookup fails, versionCode stays 0 and versionName stays null.
     */
    private String versionName;
    private static GlobalContext instance;

    public GlobalContext() {

    }

    private void loadVersionInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            this.versionCode = info.versionCode;
            this.versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any module or SDK setup runs, so getInstance returns this object from
        // here on. Before onCreate runs, it returns null.
        instance = this;
        SXBaseApplication.setInstance(this);

        initModules();

        SdkInitializer.getInstance().init(this);

        //同步服务器时间
        ServerTimeSync.loadTimeSync();

        //只在主进程初始化
        if (ProcessUtils.isMainProcess()) {
            loadVersionInfo();
            registerLifecycleCallbacks();

            UploadTaskFactory.init(new UploadConfig.ConfigBuilder(this)
                    .setResumable(true)
                    .setVerbose(false)
                    .setCoreThreads(1)
                    .setRetryTimes(2)
                    .build());

            DatabaseManager.initialize(new DatabaseHelper(this));
        }

        initRxErrorHandler();
    }

    public static GlobalContext getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install needs the attached base context, so it must run after
        // super.attachBaseContext.
        MultiDex.install(this);
    }

    public static void initModules() {
        // The flag is read once per call and pushed into every module's logger and into the player
        // core, so they all switch together. Calling this again applies a changed preference.
        boolean debugable = AppPreferences.isOpenLog();
        Logger.setEnabled(debugable);
        video.yixia.tv.playcorelib.log.PlayerLog.setDebug(debugable);
        video.yixia.tv.downloadkit.util.Logger.setEnabled(debugable);
        bb.yixia.tv.kit.upload.log.UploadLog.setDebug(debugable);
        video.yixia.tv.lab.log.Logger.setEnabled(debugable);
        video.yixia.tv.playcorelib.PlayerCore.getInstance().setDebug(debugable);
    }

    private void initRxErrorHandler() {
        System.setProperty("rx2.purge-period-seconds", "60");

        // With this handler set, errors RxJava cannot deliver are swallowed instead of reaching
        // the thread's uncaught-exception handler. They are only logged, and only when logging is
        // enabled.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            // 统一处理RxJava没有处理的异常
            @Override
            public void accept(Throwable throwable) {
                if (Logger.isEnabled()) {
                    Logger.info("RxJava", "unHandler Error: " + throwable);
                }
            }
        });
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new AppLifecycleCallbacks());
    }


    // 插件框架配置
    @Override
    protected RePluginConfig createConfig() {
        // Returns a new RePluginConfig built with fixed settings and a PluginInstallListener bound to this
        // context. The certificate signature is registered with RePlugin each time this method
        // runs.
        RePluginConfig builder = new RePluginConfig();
        builder.setPersistentEnable(true);
        builder.setUseHostClassIfNotFound(true);
        builder.setVerifySign(true);
        builder.setEventCallbacks(new PluginInstallListener(this));
        builder.setMoveFileWhenInstalling(true);

        // 添加插件证书签名
        RePlugin.addCertSignature("C30365FFB311EF47E1BE9F65C45B2C0E");

        builder.setOptimizeArtLoadDex(true);
        return builder;
    }

    @Override
    protected RePluginCallbacks createCallbacks() {
        return new PluginRouter(this);
    }

}
