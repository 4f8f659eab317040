// Stand-in for the SenseAR SDK's broadcaster server client: that server is not had, so every request answers at once with no data and NO_SERVER.
package com.sensetime.sensear.server;

import com.sensetime.sensear.SenseArBroadcasterClient;

import org.json.JSONObject;

public class Analytics {
    public static final int NO_SERVER = -1;
    private static final Analytics INSTANCE = new Analytics();

    public interface ArServerCallback {
        void onResult(JSONObject data, int code);
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void sendBroadcasterInfo(String param, ArServerCallback callback) {
        if (callback != null) {
            callback.onResult(null, NO_SERVER);
        }
    }

    public void sendStopBroadcast(String param, ArServerCallback callback) {
        if (callback != null) {
            callback.onResult(null, NO_SERVER);
        }
    }

    public void queryAdCapability(String clientId, SenseArBroadcasterClient.AdCapabilityListener listener) {
        if (listener != null) {
            listener.onFailure(NO_SERVER);
        }
    }

    public void reportShortVideoAdClicked(String userId, String useId, String action, String material) {
    }
}
