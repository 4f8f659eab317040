/*
 * Application entry point that runs different setup per process. The base context is stored
 * statically in attachBaseContext, so getAppContext works before onCreate; ProcessUtils depends on
 * this to resolve the process name. In onCreate, the main process registers lifecycle callbacks,
 * the shot component, the player core, plugins and a network receiver. The main and p0 processes
 * each get an IPC cooperation object, as server or client respectively. Every process initializes
 * the database and logging.
 */
package com.zalvovel.base;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalvovel.global.AppLifecycleCallbacks;
import com.zalvovel.global.DeviceInfo;
import com.zalvovel.global.NetworkConnectChangedReceiver;
import com.zalvovel.global.PluginLoader;
import com.yixia.log.LogConfig;
import com.yixia.log.Statistics;
import com.yixia.xiaokaxiu.GlobalContext;
import com.yixia.xiaokaxiu.cache.db2.DbInitializer;
import com.yixia.xiaokaxiu.cooperation.IpcCooperationImpl;
import com.yixia.xiaokaxiu.cooperation.ShotCooperationImpl;
import com.yixia.xiaokaxiu.statistic.BoboLogDeliverer;
import com.yixia.xiaokaxiu.util.Logger;
import tv.yixia.bobo.plugin.proxy.BbClientCooperationProxy;
import tv.yixia.bobo.plugin.proxy.BbServerCooperationProxy;
import tv.yixia.xiaokaxiu.component.ComponentManager;
import tv.yixia.xiaokaxiu.component.shot.ShotProviderProxy;
import tv.yixia.xiaokaxiu.shot.ShotApplicationLike;
import video.yixia.tv.playcorelib.PlayerCore;

/**
 * feed自己的application
 */
public class App extends GlobalContext {

  private static final String TAG = App.class.getName();
  private static Context appContext;

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // This must be set before ProcessUtils is first used, because that class reads the context in
    // its static initializer. The value stored is the base context, not the Application itself.
    App.appContext = base;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    DeviceInfo.init(this);
    // The process check happens once here, and the result then drives every process-specific
    // branch below.
    boolean isMainProcess = ProcessUtils.isMainProcess();
    if (isMainProcess) {
      // 注册activity生命周期监听
      registerActivityLifecycleCallbacks(AppLifecycleCallbacks.INSTANCE);
      // 注册配置更新监听
      registerComponentCallbacks(AppLifecycleCallbacks.INSTANCE);
      // 初始化短视频组件
      ShotApplicationLike shotLike = new ShotApplicationLike();
      // The component is initialized before it is registered, so anything that fetches it from
      // ComponentManager gets an instance that has already run onAppCreate.
      shotLike.onAppCreate(this);
      // 将短视频组件注册到ComponentManager
      ComponentManager.getInstance().registerComponent("component.bobo.plugin.shot", shotLike);
      // 注入短视频组件的协作实现
      ShotProviderProxy.getInstance().outerCallInjectCooperationImpl(new ShotCooperationImpl());
      //初始化播放内核
      PlayerCore.getInstance().init(this);
      // Fresco draws the SimpleDraweeViews of the found and previous-generation screens
      Fresco.initialize(this);
      // the older screens' lists draw their covers with the universal image loader
      com.yixia.xiaokaxiu.VideoApplication.initImageLoader(this);
      // the previous-generation screens read their push settings from it
      unnamed.PrefsStore.init(this);
      com.yixia.xiaokaxiu.Application.initVideoEditor(this, unnamed.ChannelUtil.getChannel(this, true));
      //初始化插件化
      PluginLoader.getInstance().loadPlugins();
    }
    //判定所在进程，作出相应的初始化动作
    boolean isP0Process = ProcessUtils.isP0Process();
    // Processes other than main and p0 skip IPC cooperation entirely.
    if (isMainProcess || isP0Process) {
      // The same implementation type serves both sides; the process decides whether it is injected
      // into the server proxy (main) or the client proxy (p0).
      IpcCooperationImpl ipcCooperation = new IpcCooperationImpl();
      if (isMainProcess) {
        BbServerCooperationProxy.getInstance().inject(ipcCooperation);
      } else {
        BbClientCooperationProxy.getInstance().inject(ipcCooperation);
      }
    }
    if (isMainProcess) {
      registerNetworkReceiver();
    }
    // 初始化缓存库和日志
    initDbAndLog();
  }

  /**
   * 获取应用的Context
   *
   * @return {@link Context}
   */
  public static Context getAppContext() {

    return appContext;
  }

  /**
   * 监听网络状态变化
   */
  private void registerNetworkReceiver() {
    // Registration happens only on API 24 and above, where manifest-declared CONNECTIVITY_ACTION
    // receivers no longer get that broadcast, so a runtime receiver is needed there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      NetworkConnectChangedReceiver mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
      IntentFilter filter = new IntentFilter();
      filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
      filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
      filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      registerReceiver(mNetworkConnectChangedReceiver, filter);
    }
  }

  private void initDbAndLog() {
    //初始化缓存库
    DbInitializer.init(this);
    // 日志
    com.yixia.log.util.Logger.setEnabled(Logger.isEnabled());
    // Logging is enabled at level 4 with console output off. It keeps at most 10 files of 800 ×
    // 1024 = 819,200 bytes each (about 8,000 KB in total) for 30 days and hands entries to
    // BoboLogDeliverer.
    Statistics.init(new LogConfig.Builder(this).setLogEnabled(true).setConsoleEnabled(false).setLogLevel(4)
        .setMaxFileCount(10).setMaxFileSize(800 * 1024L).setKeepDays(30).setDeliverer(new BoboLogDeliverer()).build());
  }
}
