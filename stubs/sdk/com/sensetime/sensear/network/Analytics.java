// Stand-in for the SenseAR SDK's material/ad server client: that server is not had, so every request answers at once with no data and NO_SERVER.
package com.sensetime.sensear.network;

import com.sensetime.sensear.SenseArClient;
import com.sensetime.sensear.SenseArMaterialType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends nothing: each request method ignores its arguments and, if its callback is not null, calls
 * it before returning with null data and NO_SERVER, where the SDK's client would contact its
 * server; appId, appKey, token and ENCRYPT_KEY are not read in this class.
 */
public class Analytics {
    public static final int NO_SERVER = -1;
    public static final String ENCRYPT_KEY = "sensear-report";
    public static String appId;
    public static String appKey;
    public static String token;

    private static final Analytics INSTANCE = new Analytics();

    public interface ArServerCallback {
        void onResponse(JSONObject data, int code);
    }

    public interface ArrayResponseCallback {
        void onResponse(JSONArray data, int code);
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    private static void fail(ArServerCallback callback) {
        if (callback != null) {
            callback.onResponse(null, NO_SERVER);
        }
    }

    private static void fail(ArrayResponseCallback callback) {
        if (callback != null) {
            callback.onResponse(null, NO_SERVER);
        }
    }

    public void authorize(ArServerCallback callback) {
        fail(callback);
    }

    public void registerClient(SenseArClient client, ArServerCallback callback) {
        fail(callback);
    }

    public void fetchAdHistory(String userId, int page, int itemsOnPage, ArServerCallback callback) {
        fail(callback);
    }

    public void fetchGroups(ArrayResponseCallback callback) {
        fail(callback);
    }

    public void fetchMaterials(String userId, String groupId, SenseArMaterialType type, ArrayResponseCallback callback) {
        fail(callback);
    }

    public void fetchMaterial(String userId, String materialId, ArServerCallback callback) {
        fail(callback);
    }

    public void fetchPreDownloadList(String userId, ArrayResponseCallback callback) {
        fail(callback);
    }

    public void grabMaterial(String userId, String materialId, ArServerCallback callback) {
        fail(callback);
    }

    public void validateMaterial(String userId, String materialId, ArServerCallback callback) {
        fail(callback);
    }

    public void requestMaterial(JSONObject request, SenseArMaterialType type, ArServerCallback callback) {
        fail(callback);
    }

    public void requestAudienceMaterial(JSONObject request, SenseArMaterialType type, ArServerCallback callback) {
        fail(callback);
    }

    public void reportStartWatching(String request, ArServerCallback callback) {
        fail(callback);
    }

    public void sendInlineTime(String request, ArServerCallback callback) {
        fail(callback);
    }

    public void reportMaterialDuration(String clientId, String broadcastId, String materialId, int type,
                                       long duration, ArServerCallback callback) {
        fail(callback);
    }

    public void reportShortVideoNsAd(String clientId, String shortVideoId, String shortVideoKey, String materialId,
                                     int type, long duration, ArServerCallback callback) {
        fail(callback);
    }

    public void reportRecordStart(String clientId, ArServerCallback callback) {
        fail(callback);
    }

    public void reportRecordStop(String clientId, ArServerCallback callback) {
        fail(callback);
    }

    public void sendReport(JSONObject report, ArServerCallback callback) {
        fail(callback);
    }
}
