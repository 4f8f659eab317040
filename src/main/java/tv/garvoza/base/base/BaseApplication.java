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
        try {
            // Runs once, when the class is first loaded, before onCreate.
            System.loadLibrary("garvoza");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Config and server address are set before logging is configured, with logging and file
        // saving turned off.
        initByBuildType();
        LogConfig.builder().setLogEnabled(false).setSaveToFile(false).setTag("Demo-android-log:").setContext(getApplicationContext()).build();
    }

    protected void initByBuildType(){
        ConfigInitializer.init(this);
        ServerConfig.serverAddress = getSharedPreferences("appInfo", Context.MODE_PRIVATE).getString("server_address", "https://");
    }

    @Override
    protected void initDevEnvironment(){
        super.initDevEnvironment();
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    @Override
    protected void initTestEnvironment(){
        super.initTestEnvironment();
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    @Override
    protected void initReleaseEnvironment(){
        super.initReleaseEnvironment();
        // The analytics SDK catches uncaught exceptions only in release; dev and test builds leave
        // them to the default handler.
        MobclickAgent.setCatchUncaughtExceptions(true);
    }

}
