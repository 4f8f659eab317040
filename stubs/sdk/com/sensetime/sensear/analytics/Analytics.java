// Stand-in for the SenseAR SDK's material statistics reporter: the statistics server is not had, so reports are dropped and callbacks answer NO_SERVER.
package com.sensetime.sensear.analytics;

import org.json.JSONArray;
import org.json.JSONObject;

public class Analytics {
    public static final int NO_SERVER = -1;
    private static final Analytics INSTANCE = new Analytics();

    public interface ArServerCallback {
        void onResponse(JSONObject data, int code);
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void reportMaterialStart(String clientId, String materialId, String requestId, int audienceCount,
                                    ArServerCallback callback) {
        if (callback != null) {
            callback.onResponse(null, NO_SERVER);
        }
    }

    public void reportMaterialEnd(String clientId, String materialId, JSONArray actions, long durationMs,
                                  long frameCount, String requestId, int audienceCount, ArServerCallback callback) {
        if (callback != null) {
            callback.onResponse(null, NO_SERVER);
        }
    }

    public void reportAdClicked(String userId, String customerId, String materialRenderId, String sourceId,
                                String extInfo) {
    }
}
