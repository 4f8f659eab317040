/*
 * Application entry point. It registers itself on the default EventBus, initializes preferences
 * only in the main process, runs the shared initializer and build-type hooks, tracks activity
 * lifecycles, and fills the DeviceBean singleton with device, app and network details. A posted
 * NetworkStatusEventBean refreshes the network type on a background thread. The device id comes
 * from a stored value first, then the telephony id, then a random UUID, and the result is stored
 * so later calls return the same id. Subclasses override the three empty hooks to add setup for
 * each build type.
 */
package com.yixia.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.yixia.base.bean.DeviceBean;
import com.yixia.base.bean.event.NetworkStatusEventBean;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLifecycleTracker;
import unnamed.AppConfig;
import unnamed.AppInitializer;
import unnamed.ChannelHelper;
import org.greenrobot.eventbus.EventBus;
import unnamed.HashUtils;
import unnamed.NetworkHelper;
import unnamed.PrefsManager;
import unnamed.PrefsStore;
import org.greenrobot.eventbus.Subscribe;

public class BasicApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        if (isMainProcess()) {
            PrefsManager.init(getApplicationContext());
            PrefsStore.init(getApplicationContext());
        }

        AppInitializer initializer = new AppInitializer();
        initializer.init(getApplicationContext());

        initByBuildType();

        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        // Any exception while filling device info is only printed. Fields after the failing step
        // stay unset, but startup continues.
        try {
            initDeviceInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initByBuildType() {
        // "release".equals(null) is false without throwing, so a null or unknown buildType falls
        // through to the release hooks.
        if ("release".equals(AppConfig.buildType)) {
            initReleaseTools();
        } else if ("debug".equals(AppConfig.buildType)) {
            initDebugTools();
        } else if ("ready".equals(AppConfig.buildType)) {
            initReadyTools();
        } else {
            initReleaseTools();
        }
    }

    /*-- Network Status --*/
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceivedEvent(NetworkStatusEventBean eventBean) {
        DeviceBean.getInstance().setNetwork(new NetworkHelper(this).getNetworkType());
    }

    private void initDeviceInfo() {
        DeviceBean deviceBean = DeviceBean.getInstance();
        // The id is passed through HashUtils.hash twice before it goes into DeviceBean. The
        // unhashed id is what getDeviceId keeps in preferences.
        deviceBean.setDeviceId(HashUtils.hash(HashUtils.hash(getDeviceId(getApplicationContext()))));
        deviceBean.setLanguage(Locale.getDefault().getLanguage());
        deviceBean.setSystemVersion(Build.VERSION.RELEASE);
        deviceBean.setAppVersion(AppConfig.appVersion);
        deviceBean.setBuildVersion(String.valueOf(AppConfig.buildVersion));
        deviceBean.setDeviceName(Build.BRAND);
        deviceBean.setModel(Build.MODEL);
        ChannelHelper channelHelper = new ChannelHelper();
        deviceBean.setChannel(channelHelper.getChannel(this));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        deviceBean.setWidth(metrics.widthPixels);
        deviceBean.setHeight(metrics.heightPixels);
        deviceBean.setApplicationId(getPackageName());
        NetworkHelper networkHelper = new NetworkHelper(this);
        deviceBean.setMaid(networkHelper.getMaid());
        deviceBean.setNetwork(networkHelper.getNetworkType());
        deviceBean.setAmd(getImei());
        deviceBean.setLatitude("0");
        deviceBean.setLongitude("0");
        // The stored long under "KingRecord" is turned into a string, giving "0" when nothing is
        // stored.
        deviceBean.setSimType(String.valueOf(PrefsManager.getInstance().getLong("KingRecord", 0L)));
    }

    public static String getDeviceId(Context context) {
        // A stored non-empty id wins, which keeps the id stable across launches even if the
        // telephony id or permissions change.
        String deviceId = PrefsManager.getInstance().getString("DeviceId", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            try {
                // getDeviceId can throw when the phone-state permission is missing. The exception
                // is caught and treated as no id, which leads to the UUID fallback.
                deviceId = manager.getDeviceId();
            } catch (Exception e) {
                deviceId = "";
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
        }
        if (!TextUtils.isEmpty(deviceId)) {
            PrefsManager.getInstance().putString("DeviceId", deviceId);
        }
        return deviceId;
    }

    /**
     * Looks up a getImei method declared on the manager's runtime class and calls it by
     * reflection. If that fails or returns empty, it falls back to getDeviceId, and then to an
     * empty string.
     */
    private String getImei() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        Class<?> c = manager.getClass();
        String imei = "";
        try {
            Method method = c.getDeclaredMethod("getImei");

            method.setAccessible(true);

            imei = (String) method.invoke(manager);
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(imei)) {
            try {
                imei = manager.getDeviceId();
            } catch (Exception e) {
                imei = "";
            }
        }
        return imei;
    }

    /**
     * Returns true only when the current pid's process name equals the package name. A failed
     * lookup returns false, so preferences are not initialized in that case.
     */
    protected boolean isMainProcess() {
        String processName = getProcessName(this, android.os.Process.myPid());
        if (!TextUtils.isEmpty(processName)) {
            return processName.equals(getPackageName());
        }
        return false;
    }

    /**
     * Scans the running app processes for the given pid. Returns "" when the service, the process
     * list or a matching entry is missing.
     */
    protected String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps;
        if (am != null) {
            runningApps = am.getRunningAppProcesses();
        } else {
            return "";
        }
        if (runningApps == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    public void initReleaseTools() {
    }

    public void initDebugTools() {
    }

    public void initReadyTools() {
    }
}
