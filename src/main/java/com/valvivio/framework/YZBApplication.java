/*
 * Starts the process. It first loads and starts the Mars native library on the main looper, then
 * runs the base Application setup. Only in the main process does it record start time and run
 * AppBootstrap. In every process it then sets up YiXiaSDK with app id, key, logged-in user,
 * channel, device data and location. Each of the two try blocks catches Throwable, so a failure
 * there is printed and startup goes on.
 */
package com.valvivio.framework;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mars.Mars;
import com.yixia.base.BasicApplication;
import com.yixia.base.YiXiaSDK;
import com.valvivio.framework.bean.MineBean;

import unnamed.AppBootstrap;
import unnamed.AppConfig;
import unnamed.AppStartTime;
import unnamed.ChannelHelper;
import unnamed.DeviceInfo;
import unnamed.PrefsManager;
import unnamed.LiveUserSession;

/**
 * Application
 */
public class YZBApplication extends BasicApplication {

    @Override
    public void onCreate() {
        // Runs before super.onCreate; catching Throwable also covers an UnsatisfiedLinkError from
        // the native load.
        try {
            Mars.loadDefaultMarsLibrary();
            Mars.init(getApplicationContext(), new Handler(Looper.getMainLooper()));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        super.onCreate();

        // Secondary processes skip start-time recording and bootstrap but still get the SDK setup
        // below.
        if (isMainProcess()) {
            AppStartTime.init();
            AppBootstrap.init(this);
        }

        try {
            YiXiaSDK.init(getApplicationContext());
            YiXiaSDK.setAppId("21");
            YiXiaSDK.setAppKey(AppConfig.APP_KEY);

            // User id and access token are set only for a logged-in session; otherwise the SDK
            // gets no user here.
            if (LiveUserSession.isLoggedIn()) {
                MineBean mineBean = LiveUserSession.getMineBean();
                YiXiaSDK.setUser(String.valueOf(mineBean.getId()), mineBean.getAccessToken());
            }

            YiXiaSDK.setFrom("0", new ChannelHelper().getChannel(getApplicationContext()));

            DeviceInfo deviceInfo = new DeviceInfo(this);
            YiXiaSDK.setDevice(String.valueOf(deviceInfo.getId()), deviceInfo.getName());
            // A stored long under "KingRecord" is passed as text, with "0" when it was never
            // saved.
            YiXiaSDK.setSimtype(String.valueOf(PrefsManager.getInstance().getLong("KingRecord", 0L)));
            YiXiaSDK.setAmd(getDeviceId(this));
            // Location is always sent as the fixed pair "0", "0".
            YiXiaSDK.setLocation("0", "0");

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
