/*
 * Listens for connectivity broadcasts, reads the current wifi and mobile states from
 * ConnectivityManager and posts a NetworkStatusEventBean on the EventBusHelper default bus. The
 * two last-seen states live in the receiver instance, so the change check only works across
 * broadcasts delivered to the same instance.
 */
package com.yixia.base.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.yixia.base.bean.event.NetworkStatusEventBean;

import unnamed.EventBusHelper;

/**
 * Turns connectivity broadcasts into a single network status event, posted only when the wifi or
 * mobile network state differs from the last one seen.
 */
public class NetworkInfoReceiver extends BroadcastReceiver {

    /**
     * Mobile state from the previous accepted broadcast; null until the first one, and overwritten
     * with DISCONNECTED when the none status is posted.
     */
    private NetworkInfo.State lastState;
    private NetworkInfo.State lastWifiState;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, a broadcast that arrives without READ_PHONE_STATE granted is
            // dropped before any state is read or recorded.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (null == connectivityManager) {
            return;
        }

        // A missing wifi or mobile NetworkInfo ends handling here, so a device lacking either
        // network type never posts an event.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null == wifiInfo) {
            return;
        }
        NetworkInfo.State wifiState = wifiInfo.getState();

        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (null == mobileInfo) {
            return;
        }
        NetworkInfo.State mobileState = mobileInfo.getState();

        // A broadcast is skipped when neither the mobile nor the wifi state changed. The first
        // broadcast always passes because lastState starts null.
        if (lastState != null && mobileState == lastState && wifiState == lastWifiState) {
            return;
        }
        // Recorded before posting, so a broadcast with both networks connected still updates the
        // stored states even though it matches no branch below and posts nothing.
        lastState = mobileState;
        lastWifiState = wifiState;

        if (null != wifiState && null != mobileState && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED == mobileState) {
            // mobile
            EventBusHelper.getDefault().post(new NetworkStatusEventBean(NetworkStatusEventBean.Status.MOBILE));
        }
        // wifi
        else if (null != wifiState && null != mobileState && NetworkInfo.State.CONNECTED == wifiState && NetworkInfo.State.CONNECTED != mobileState) {
            // wifi
            EventBusHelper.getDefault().post(new NetworkStatusEventBean(NetworkStatusEventBean.Status.WIFI));
        }
        // none net
        else if (null != wifiState && null != mobileState && NetworkInfo.State.CONNECTED != wifiState && NetworkInfo.State.CONNECTED != mobileState) {
            // none
            lastState = NetworkInfo.State.DISCONNECTED;
            // The stored mobile state was replaced with DISCONNECTED just above, so the next
            // broadcast is compared against that: with mobile SUSPENDED and wifi DISCONNECTED, an
            // identical later broadcast still passes the check and posts NON again.
            EventBusHelper.getDefault().post(new NetworkStatusEventBean(NetworkStatusEventBean.Status.NON));
        }
    }
}
