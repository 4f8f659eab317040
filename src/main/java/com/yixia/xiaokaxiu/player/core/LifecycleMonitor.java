/*
 * Turns system broadcasts for connectivity, call state and screen state into calls on a single
 * LifecycleListener. registerReceivers and unregisterReceivers drive three receivers. Each
 * receiver sits in a field that is null while it is unregistered, so repeated calls neither
 * register twice nor unregister twice. Each receiver's onReceive forwards to a private handler
 * that logs, reads the current state (network type, call state or a screen code) and passes it to
 * the listener if one is set. Receivers are bound to the application context, so they stay
 * registered until unregisterReceivers runs, independent of the lifetime of the context passed in.
 */
package com.yixia.xiaokaxiu.player.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import video.yixia.tv.lab.log.Logger;
import video.yixia.tv.lab.network.NetworkUtils;

/**
 * 利用系统提供的特定 BroadcastReceiver 监听事件（网络变化、电话来电去电、屏幕开关锁）并分发
 */
public class LifecycleMonitor {
    
    private Context appContext;
    /**
     * May be null; every handler checks it before calling, so events are then only logged.
     */
    private LifecycleListener listener;
    private PhoneReceiver phoneReceiver;
    private ScreenReceiver screenReceiver;
    private LifecycleMonitor.WifiReceiver wifiReceiver;
    
    public LifecycleMonitor(Context context, LifecycleListener listener) {
        // Keeping the application context means the registered receivers never hold on to the
        // caller's own context, such as an Activity.
        appContext = context.getApplicationContext();
        this.listener = listener;
    }
    
    public void registerReceivers() {
        if (Logger.isEnabled()) {
            Logger.debug("BroadcastReceiver", "LifeCycleMonitor", "register BroadcastReceiver");
        }
        // One try covers all three registrations: if the wifi registration throws, the phone and
        // screen receivers are skipped and the exception is only printed.
        try {
            if (wifiReceiver == null) {
                IntentFilter filter = new IntentFilter();
                // Wi-Fi state changes and general connectivity changes both lead to the same
                // onWifiChange call, so a switch between networks is reported even when the Wi-Fi
                // radio state itself does not change.
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                wifiReceiver = new WifiReceiver();
                appContext.registerReceiver(wifiReceiver, filter);
            }
            registerPhoneReceiver();
            registerScreenReceiver();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void unregisterReceivers() {
        if (Logger.isEnabled()) {
            Logger.debug("BroadcastReceiver", "LifeCycleMonitor", "unRegister BroadcastReceiver");
        }
        try {
            if (wifiReceiver != null) {
                appContext.unregisterReceiver(wifiReceiver);
                // Clearing the field is what lets a later registerReceivers create and register a
                // fresh receiver instead of being skipped by the null check.
                wifiReceiver = null;
            }
            unregisterPhoneReceiver();
            unregisterScreenReceiver();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void registerPhoneReceiver() {
        // The null check makes this idempotent; it can also be called on its own to watch calls
        // without the other receivers.
        if (phoneReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            // Outgoing calls are covered too; both actions lead to onPhone, which reads the
            // current call state rather than the intent's extras.
            filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
            phoneReceiver = new PhoneReceiver();
            appContext.registerReceiver(phoneReceiver, filter);
        }
    }
    
    public void unregisterPhoneReceiver() {
        if (phoneReceiver != null) {
            appContext.unregisterReceiver(phoneReceiver);
            phoneReceiver = null;
        }
    }
    
    public void registerScreenReceiver() {
        if (screenReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // ACTION_USER_PRESENT arrives when the user unlocks the device, separately from
            // screen-on, so the listener can tell a lit lock screen apart from an unlocked device.
            filter.addAction(Intent.ACTION_USER_PRESENT);
            screenReceiver = new ScreenReceiver();
            appContext.registerReceiver(screenReceiver, filter);
        }
    }
    
    public void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            appContext.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }
    
    private void onWifiChange() {
        if (Logger.isEnabled()) {
            Logger.debug("BroadcastReceiver", "LifeCycleMonitor", "onWifiChange");
        }
        if (listener != null) {
            // The network type is queried when the broadcast is delivered rather than taken from
            // the intent, so several broadcasts for one change each report the type current at
            // that moment.
            NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(appContext);
            listener.onNetworkChanged(networkType);
        }
    }
    
    private void onPhone() {
        if (Logger.isEnabled()) {
            Logger.debug("BroadcastReceiver", "LifeCycleMonitor", "onPhone");
        }
        // getCallState returns one of the TelephonyManager CALL_STATE_ constants (idle, ringing,
        // offhook), which is passed on unchanged.
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (listener != null) {
            listener.onCallState(telephonyManager.getCallState());
        }
    }
    
    private void onScreen(int status) {
        if (Logger.isEnabled()) {
            Logger.debug("BroadcastReceiver", "LifeCycleMonitor", "onScreen status = " + status);
        }
        if (listener != null) {
            listener.onScreenStatus(status);
        }
    }
    
    private class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onWifiChange();
        }
    }
    
    private class PhoneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPhone();
        }
    }
    
    private class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Maps actions to status codes: screen on gives 1, screen off gives 0, user present
            // gives 2; any other action is ignored.
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                onScreen(1);
            }
            else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                onScreen(0);
            }
            else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                onScreen(2);
            }
        }
    }
    
    public interface LifecycleListener {

        /**
         * screenStatus carries the codes produced by ScreenReceiver: 0 off, 1 on, 2 unlocked.
         */
        void onScreenStatus(int screenStatus);
        /**
         * 网络切换回调
         */
        void onNetworkChanged(NetworkUtils.NetworkType networkType);
        
        /**
         * 电话状态回调
         */
        void onCallState(int callState);
    }
}
