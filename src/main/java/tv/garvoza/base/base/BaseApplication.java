/*
 * Application class that loads the native library when the class loads. In onCreate it runs the
 * config setup, reads the stored server address and turns logging off. The per-build hooks turn
 * the analytics crash capture on only in release tools.
 */
package tv.garvoza.base.base;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.valvivio.framework.YZBApplication;

import unnamed.ConfigInitializer;
import unnamed.LogConfig;
import unnamed.ServerConfig;

/**
 * app基类
 */
public class BaseApplication extends YZBApplication {

    static {
        // Catching UnsatisfiedLinkError keeps class loading from failing when the library is
        // absent, and the app then runs without it.
        try {
            System.loadLibrary("garvoza");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initByBuildType();
        LogConfig.builder().setLogEnabled(false).setSaveToFile(false).setTag("Demo-android-log:").setContext(getApplicationContext()).build();
    }

    protected void initByBuildType(){
        ConfigInitializer.init(this);
        ServerConfig.serverAddress = getSharedPreferences("appInfo", Context.MODE_PRIVATE).getString("server_address", "https://");
    }

    @Override
    public void initDebugTools(){
        super.initDebugTools();
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    @Override
    public void initReadyTools(){
        super.initReadyTools();
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    @Override
    public void initReleaseTools(){
        super.initReleaseTools();
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

}
