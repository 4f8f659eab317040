/*
 * Listens for connectivity broadcasts and refreshes the global configuration when a network is
 * connected. Each broadcast refreshes at once if connected and also posts a state message to a
 * main-looper Handler. Only the last state within 500 ms is acted on, and a connected state then
 * refreshes again and requests the IP. Details of the active network are logged when logging is
 * on.
 */
package com.zalvovel.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import video.yixia.tv.lab.log.Logger;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * Created on the first broadcast and reused by later ones on this instance.
     */
    private NetworkHandler handler = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (handler == null) {
            handler = new NetworkHandler();
        }
        if ( ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = null;
            // If the lookup throws, info stays null and the state counts as disconnected.
            try {
                info = ((ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            boolean isNetworkConnect = false;
            if (info != null) {
                if (info.isConnected()) {
                    isNetworkConnect = true;
                    // 网络连接可用时刷新全局配置
                    GlobalConfigManager.getInstance().refresh();
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (Logger.isEnabled())
                            Logger.error("NetworkConnect", "当前WiFi连接可用 ");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (Logger.isEnabled())
                            Logger.error("NetworkConnect", "当前移动网络连接可用 ");
                    }
                } else {
                    isNetworkConnect = false;
                    if (Logger.isEnabled())
                        Logger.error("NetworkConnect", "当前没有网络连接，请确保你已经打开网络 ");
                }
                if (Logger.isEnabled()) {
                    Logger.error("NetworkConnect", "info.getTypeName()" + info.getTypeName());
                    Logger.error("NetworkConnect", "getSubtypeName()" + info.getSubtypeName());
                    Logger.error("NetworkConnect", "getState()" + info.getState());
                    Logger.error("NetworkConnect", "getDetailedState()" + info.getDetailedState().name());
                    Logger.error("NetworkConnect", "getDetailedState()" + info.getExtraInfo());
                    Logger.error("NetworkConnect", "getType()" + info.getType());
                }
            } else {
                isNetworkConnect = false;
                if (Logger.isEnabled())
                    Logger.error("NetworkConnect", "当前没有网络连接，请确保你已经打开网络 ");
            }

            // Posted for every outcome, so a disconnect also cancels a pending connected message.
            postNetworkState(isNetworkConnect);
        }
    }

    private void postNetworkState(boolean isConnect) {
        if (handler != null) {
            // Removing the pending message collapses quick changes: two broadcasts 200 ms apart
            // leave only the second, handled 500 ms after it.
            handler.removeMessages(1);
            Message message = handler.obtainMessage(1);
            message.arg1 = isConnect ? 1 : 0;
            handler.sendMessageDelayed(message, 500);
        }
    }

    private static class NetworkHandler extends Handler {

        NetworkHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // arg1 of 1 means connected; a disconnected message arrives but does nothing.
            if (msg.what == 1 && msg.arg1 == 1) {
                GlobalConfigManager.getInstance().refresh();
                video.yixia.tv.lab.system.DeviceInfo.requestIp(null);
            }
        }
    }

}
