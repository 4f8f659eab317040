/*
 * Tracks a phone recording session: it reports each start and stop to analytics and, on start,
 * asks the server for a CameraNsAd material, then downloads it if needed. The constructor keeps a
 * random client id in shared preferences so the same id is reused on later launches.
 * getCurrentMaterial serves the parsed ad material only while the stopped flag is clear. onReset
 * sets that flag and recordStart clears it. materialLock is static, so every instance of this
 * class shares it.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.content.SharedPreferences;

import com.sensetime.sensear.info.InfoKeys;
import com.sensetime.sensear.network.Analytics;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SenseArMobilePhoneClient extends SenseArClient {
    public static class PhoneClientHelper extends ClientHelper {

        public PhoneClientHelper(SenseArClient parent) {
            super(parent);
        }
    }

    private Analytics reportManager = null;
    private volatile boolean stopped = false;

    private Context appContext;
    private static Object materialLock = new Object();
    private SenseArNsAdMaterial nsAdMaterial;

    public SenseArMobilePhoneClient(Context context) {
        super();
        appContext = context.getApplicationContext();
        renderer = new PhoneClientHelper(this);

        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("uuid", Context.MODE_PRIVATE);
            // A null result means no id has been stored yet under the "UUID" key of the "uuid"
            // preferences.
            id = sharedPreferences.getString("UUID", null);

            if (id == null) {
                id = generateUuid();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("UUID", id);
                // commit writes synchronously, so the new id is stored before the constructor
                // returns and later instances read the same value.
                editor.commit();
            }
        } else {
            id = generateUuid();
        }

        if (reportManager == null) {
            reportManager = Analytics.getInstance();
        }
    }

    private String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Builds a request from the client id and the material type as a string, then sends it through
     * the analytics manager. The response is handled in an asynchronous callback, which is why
     * nsAdMaterial is written under materialLock.
     */
    private void requestNsAdMaterial() {
        if (reportManager != null) {
            final JSONObject materialRequest = new JSONObject();
            try {
                materialRequest.put(InfoKeys.CLIENT_ID, id);
                materialRequest.put(InfoKeys.MATERIAL_TYPE, "" + SenseArMaterialType.CameraNsAd.getType());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            reportManager.requestMaterial(materialRequest, SenseArMaterialType.CameraNsAd, new Analytics.ArServerCallback() {
                @Override
                public void onResponse(JSONObject result, int statusCode) {
                    try {
                        // If parsing throws, the previous nsAdMaterial is cleared so it is not
                        // served as current.
                        synchronized (materialLock) {
                            nsAdMaterial = SenseArMaterialService.shareInstance().parseNsAdMaterial(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        synchronized (materialLock) {
                            nsAdMaterial = null;
                        }
                    }

                    // Downloading starts only when a material is being served, which means the
                    // stopped flag is clear, and it is neither stored locally nor already
                    // downloading. If onReset ran before the response arrived, nothing is
                    // downloaded. No listener is passed, so completion is not reported here.
                    if (getCurrentMaterial() != null &&
                            !SenseArMaterialService.shareInstance().isMaterialDownloaded(appContext, getCurrentMaterial()) &&
                            !SenseArMaterialService.shareInstance().isMaterialDownloading(appContext, getCurrentMaterial())) {
                        MaterialDownloader.getInstance(appContext).downloadMaterial(getCurrentMaterial(),
                                (SenseArMaterialService.DownloadMaterialListener) null);
                    }
                }
            });
        }
    }

    @Override
    void onReset() {
        stopped = true;
    }

    @Override
    SenseArMaterial getCurrentMaterial() {
        // Reading under the same lock as the response callback means a caller sees either the old
        // or the new material reference, never a partly set one.
        synchronized (materialLock) {
            if (!stopped) {
                return nsAdMaterial;
            }
        }

        return null;
    }

    @Override
    public boolean canRender() {
        return true;
    }

    /**
     * Clears stopped first so the material fetched by requestNsAdMaterial can be served and
     * downloaded when its response arrives.
     */
    public void recordStart() {
        stopped = false;

        if (listener != null) {
            listener.onStart();
        }

        Analytics.getInstance().reportRecordStart(id, null);
        requestNsAdMaterial();
    }

    /**
     * Does not set stopped, so the ad material keeps being served after a stop until onReset is
     * called.
     */
    public void recordStop() {
        if (listener != null) {
            listener.onStop();
        }

        Analytics.getInstance().reportRecordStop(id, null);
    }
}
