/*
 * Singleton service that authorizes the app, applies configuration sent by the server, and turns
 * server JSON into material objects for callers. authorizeWithAppId first applies any cached
 * config through applyRemoteConfig, then asks the server. The reply flows through
 * applyClientLists, applyFlowControlConfig, applyLogConfig and applyMaterialConfigs, which write
 * to SharedPreferences, SdkSettings and instance fields. configureClientWithType later checks a
 * client type against the stored list, and the fetch methods parse server responses with
 * parseMaterial, parseCptMaterials or parseAdHistory before reporting to listener callbacks.
 * initialize should run first so that mPrefs and mAppContext are set; without it client lists are
 * kept only in memory and preDownloadAdMaterials has no context. Downloads and caching are
 * delegated to MaterialDownloader, and license checks to SenseArLicenseCheckJni.
 */
package com.sensetime.sensear;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Base64;
import android.util.Log;

import com.sensetime.sensear.info.GrabResult;
import com.sensetime.sensear.info.InfoKeys;
import com.sensetime.sensear.network.Analytics;
import com.sensetime.sensear.network.ResponseCallback;
import com.sensetime.sensear.utils.ConfigManager;
import com.sensetime.sensear.utils.FileUtils;
import com.sensetime.sensear.utils.JsonExtendParser;
import com.sensetime.sensear.utils.Logger;
import com.sensetime.sensear.utils.MaterialSortComparator;
import com.sensetime.sensear.utils.SdkInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the SDK: authorization, client configuration,
 * fetching and downloading of materials.
 */
public class SenseArMaterialService {
    public static final String MODEL_FILE_NAME = "M_SenseAR_1.3.0.model";
    /**
     * Static, so the chosen server kind is shared by every instance and survives release;
     * setServerType is its only writer in this class.
     */
    public static SenseArServerType sServerType = SenseArServerType.DomesticServer;
    /**
     * Created lazily by shareInstance under the class lock. release clears it, after which
     * shareInstance builds a new service whose instance fields start from their defaults, such as
     * unauthorized and with no client.
     */
    private static SenseArMaterialService sInstance;
    /**
     * Static and shared across instances, so listeners stay registered even after release. Being a
     * HashSet, it holds a listener once however many times it is added. applyLogConfig passes each
     * one the remote config object through notifyRenderListeners.
     */
    private static HashSet<SenseArMaterialRender.RemoteConfigListener> renderListeners = new HashSet<SenseArMaterialRender.RemoteConfigListener>();

    /**
     * Cleared at the start of every authorizeWithAppId call and set once a cached config is found
     * valid or the server answers OK. The server callback checks it so that onSuccess is not
     * reported a second time when the cached config already did so.
     */
    private boolean mAuthorized = false;
    /**
     * Application context kept by initialize. preDownloadAdMaterials reads it inside its server
     * callback, where no caller context exists, so initialize must run before that method.
     */
    private Context mAppContext;
    private Object mLock = new Object();
    /**
     * In-memory list of allowed client types, filled by applyClientLists only when no preferences
     * are available; isClientTypeAllowed checks it before the stored list.
     */
    private ArrayList<SenseArClient.Type> mClientTypes = new ArrayList<SenseArClient.Type>();
    /**
     * Set only by configureClientWithType when the type passes every check. getRenderStatus,
     * sendActionToClient and the type-deriving fetchMaterialsFromGroupId read it, and each handles
     * null.
     */
    private SenseArClient mClient;
    /**
     * The "clients" preferences opened by initialize, holding the client list under "lists" and
     * the flow control object under "ad_flow_control"; null until initialize runs with a context.
     */
    private SharedPreferences mPrefs = null;

    // for flow control
    private boolean mAdConfigLoaded = false;
    /**
     * Starts true, so ads count as enabled until a flow control config turns them off; isAdEnable
     * checks it before any per-type flag.
     */
    private boolean mGlobalAdEnabled = true;
    /**
     * Per-type ad flags keyed by the type number as a decimal string, with 0 meaning disabled.
     * Entries are only added or overwritten here, so a type dropped from a later config keeps its
     * earlier flag.
     */
    private HashMap<String, Integer> mAdTypeFlags = new HashMap<>();
    /**
     * Private so that instances come only from shareInstance.
     */
    private SenseArMaterialService(){ }

    /**
     * Reapplies the config cached by ConfigManager in this order: the token, then the client list,
     * the log setting and the material configs. Returns without change when nothing is cached.
     * Flow control is not applied here; isAdEnable reads it back from preferences on demand.
     */
    private void applyRemoteConfig(Context context) {
        JSONObject data = ConfigManager.getInstance().loadConfig(context);
        if (data == null) {
            return;
        }
        try {
            // getString throws when the token is missing, and because the three apply calls share
            // this try block, a cache without a token applies none of them.
            Analytics.token = data.getString(InfoKeys.TOKEN);
            applyClientLists(data);
            applyLogConfig(data);
            applyMaterialConfigs(data);
        } catch (JSONException e) {

        }
    }

    /**
     * Copies the bundled asset file of each given material into the downloader's directory and
     * registers it as downloaded. A null context, asset manager or download path returns before
     * anything is copied. Inside the loop a null entry is skipped, and an I/O failure on one
     * material is logged, its output deleted, and the loop moves on to the next material.
     */
    private void downloadMaterials(Context context, List<SenseArMaterial> materials) {
        if (context == null) {
            return ;
        }
        AssetManager am = context.getAssets();
        if(am == null) {
            return ;
        }
        String downloadPath = MaterialDownloader.getInstance(context).getDownloadPath();
        if(downloadPath == null) {
            return;
        }

        for (int index = 0; index < materials.size(); index +=1) {
            SenseArMaterial material = materials.get(index);
            if(material == null) {
                continue ;
            }
            InputStream is = null;
            OutputStream os = null;
            File file = null;
            try {
                is = am.open(material.materials);
                // The asset name is reused as the output file name under downloadPath, so the copy
                // keeps the name the material refers to.
                file = new File(downloadPath,
                        material.materials);
                os = new FileOutputStream(file);
                // copy returns the number of bytes written, and that count is what markDownloaded
                // records as the file size.
                int fileSize = FileUtils.copy(is, os);
                // A material without a file id keeps its copied file on disk but is never
                // registered, so isMaterialDownloaded keeps answering false for it.
                if (material.materialFileId != null) {
                    MaterialDownloader.getInstance(context).markDownloaded(material.materialFileId,
                            material.materials, fileSize);
                } else {
                    Logger.warn("SenseArMaterialService", "Set download flag failed because id is null");
                }
            } catch (IOException e) {
                Logger.warn("SenseArMaterialService", "Failed to get material file : " + e.toString());
                // file is assigned only after the asset opened, so a missing asset deletes
                // nothing, while a failure while creating or writing the output removes the
                // partial copy.
                if (file != null) {
                    file.delete();
                }
            } finally {
                // Both streams are closed in finally so every iteration releases its handles
                // whatever happened; errors from close are ignored because the copy outcome is
                // already settled.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {

                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
    }

    /**
     * Package-private hook for the render side to receive remote config objects; a listener that
     * is already present is not added again.
     */
    static void addRenderListener(SenseArMaterialRender.RemoteConfigListener listener) {
        if (!renderListeners.contains(listener)) {
            renderListeners.add(listener);
        }
    }

    /**
     * Decides whether a client type may be configured. It looks first at the in-memory list, then
     * at the JSON list saved under "lists" in preferences, which is parsed again on every call.
     * With preferences but no saved list, only MobilePhone is allowed; with no preferences, only
     * types already in the in-memory list pass. For example, if the saved entries expand to two
     * types, exactly those two return true.
     */
    private boolean isClientTypeAllowed(SenseArClient.Type type) {
        if (mClientTypes.contains(type)) {
            return true;
        }

        else if (mPrefs != null) {
            String list = mPrefs.getString("lists", null);
            // No saved list means no client list has been stored yet, and MobilePhone is the one
            // type accepted in that state.
            if (list == null && type.equals(SenseArClient.Type.MobilePhone)) {
                return true;
            }
            else if (list == null) {
                return false;
            }

            ArrayList<SenseArClient.Type> types = new ArrayList<SenseArClient.Type>();
            try {
                JSONArray array = new JSONArray(list);
                for (int index = 0; index < array.length(); index +=1) {
                    JSONObject object = array.getJSONObject(index);
                    if (object == null) {
                        continue ;
                    }
                    // Each entry's name and its rendering flag, where only 1 counts as true, are
                    // expanded by getClientType into one or more types; entries for which it
                    // returns null are ignored.
                    String typeStr = object.optString(InfoKeys.NAME, null);
                    int rendering = object.optInt(InfoKeys.RENDERING, 0);
                    ArrayList<SenseArClient.Type> clientType = SenseArClient.Type.getClientType(typeStr, rendering == 1);
                    if (clientType == null) {
                        continue ;
                    }
                    types.addAll(clientType);
                }
                if(types.contains(type)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (types.contains(type)) {
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * Counterpart of addRenderListener; removing a listener that was never added does nothing.
     */
    static void removeRenderListener(SenseArMaterialRender.RemoteConfigListener listener) {
        if (renderListeners.contains(listener)) {
            renderListeners.remove(listener);
        }
    }

    /**
     * Runs the listeners synchronously on the thread that applies the config, in HashSet iteration
     * order, which need not match the order in which they were added.
     */
    private void notifyRenderListeners(JSONObject newConfig) {
        if (renderListeners.size() > 0) {
            for(SenseArMaterialRender.RemoteConfigListener listener : renderListeners) {
                listener.onConfigChanged(newConfig);
            }
        }
    }

    /**
     * Check whether the active code matches the license data.
     *
     * @param context Application Context.
     * @param activeCode the active code to check against the license data.
     * @param data  The license data.
     * @return Return true if the active code and license data are the same.
     */
    public static boolean checkActiveCodeWithLicenseData(Context context, String activeCode, byte[] data, Integer duration) {
        // A null active code or null license data returns false without calling the native checker
        // and without sending any license report.
        if (activeCode == null || data == null) {
            return false;
        }
        // The native checker takes explicit lengths, so the code's character count and the data's
        // byte count are passed alongside them.
        boolean result = SenseArLicenseCheckJni.checkActiveCodeWithLicenseData(context.getApplicationContext(), activeCode, activeCode.length(), data, data.length, duration);
        // A report is sent only when reporting is enabled, the check failed and a non-zero
        // duration was given; a null or zero duration suppresses it.
        if (SdkSettings.isLicenseReportEnabled()) {
            if (!result && duration != null && duration != 0) {
                SdkSettings.prepareLicenseReport(context);
                SdkSettings.reportLicenseError(duration);
            }
        }
        return result;
    }

    /**
     * Check whether the active code matches the license file.
     *
     * @param context Application Context.
     * @param activeCode   the active code to check against the license data.
     * @param licensePath  path of the license data.
     * @return Return true if the active code and license data are the same.
     */
    public static boolean checkActiveCodeWithLicensePath(Context context, String activeCode, String licensePath, Integer duration) {
        // activeCode must be non-null, since its length is read before the native call; the report
        // rule is the same as in the data variant above.
        boolean result = SenseArLicenseCheckJni.checkActiveCodeWithLicensePath(context.getApplicationContext(), activeCode, activeCode.length(), licensePath, duration);
        if (SdkSettings.isLicenseReportEnabled()) {
            if (!result && duration != null && duration != 0) {
                SdkSettings.prepareLicenseReport(context);
                SdkSettings.reportLicenseError(duration);
            }
        }
        return result;
    }

    /**
     * Applies the REMOTE_CONFIG object. It sets the log switch in SdkSettings, persists it under
     * "log", then passes the whole object to the render listeners. Nothing happens when the object
     * is absent.
     */
    private void applyLogConfig(JSONObject data) {
        JSONObject remoteConfigData = data.optJSONObject(InfoKeys.REMOTE_CONFIG);
        if (remoteConfigData != null) {
            // A missing or null LOG entry is only reported; the value below then falls back to 0,
            // so logging ends up disabled.
            if (remoteConfigData.isNull(InfoKeys.LOG)) {
                Log.e("SenseArMaterialService", "Remote feature for log is not valid");
            }
            // Only the integer 1 enables logging; 0, 2 or an absent key all disable it.
            boolean log = remoteConfigData.optInt(InfoKeys.LOG, 0) == 1;
            SdkSettings.setLogEnabled(log);
            if (SdkSettings.preferences != null) {
                SharedPreferences.Editor editor = SdkSettings.preferences.edit();
                editor.putBoolean("log", log);
                // commit writes synchronously, so the flag is stored before the listeners are
                // notified.
                editor.commit();
            }
            notifyRenderListeners(remoteConfigData);

            Logger.debug("SenseArMaterialService", "Set remoteConfigData: " + remoteConfigData.toString());
        }
    }

    /**
     * Walks every entry of MATERIAL_CONFIGS, keyed by material. For each entry it reads the
     * purchased flag, where only 1 counts, and AVAILABLE_IN, with -1 when absent. It then stores
     * the entry's JSON in preferences under its own key and registers the values with SdkSettings.
     * Entries that are not JSON objects are skipped.
     */
    private void applyMaterialConfigs(JSONObject data) {
        JSONObject materialConfigs = data.optJSONObject(InfoKeys.MATERIAL_CONFIGS);
        if (materialConfigs != null) {
            Iterator<String> keys = materialConfigs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject config = materialConfigs.optJSONObject(key);
                if (config == null) {
                    continue ;
                }
                boolean isPurchased = config.optInt(InfoKeys.PURCHASED, 0) == 1;
                long availIn = config.optInt(InfoKeys.AVAILABLE_IN, -1);
                if (SdkSettings.preferences != null) {
                    // The start time comes from one shared PURCHASE_RECORD, so the same value is
                    // copied into every material's stored config; -1 is the absent default and
                    // leaves the config unchanged. For example, a record whose start time is 5000
                    // gives each stored config a start time of 5000.
                    String hexagram = SdkSettings.preferences.getString(InfoKeys.PURCHASE_RECORD, null);
                    if (hexagram != null) {
                        try {
                            JSONObject object = new JSONObject(hexagram);
                            long startTime = object.optLong(InfoKeys.START_TIME, -1);
                            if (startTime != -1) {
                                config.put(InfoKeys.START_TIME, startTime);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Writing under the material key replaces any config stored earlier for that
                    // material. Without preferences the config is still registered below but not
                    // stored.
                    SharedPreferences.Editor editor = SdkSettings.preferences.edit();
                    editor.putString(key, config.toString());
                    editor.commit();
                }
                SdkSettings.setMaterialConfig(key, isPurchased, availIn);
            }
        }
    }

    /**
     * Applies AD_FLOW_CONTROL from the server reply. It sets the global switch, where only 1
     * enables and absence means 1, and copies each per-type flag into mAdTypeFlags. It then saves
     * the whole object under "ad_flow_control" so isAdEnable can rebuild the same state from
     * preferences later. Called only from the authorize callback.
     */
    private void applyFlowControlConfig(JSONObject data) {
        try {
            JSONObject ad_flow_control = data.optJSONObject(InfoKeys.AD_FLOW_CONTROL);
            if(ad_flow_control != null) {
                mGlobalAdEnabled = ad_flow_control.optInt(InfoKeys.GLOBAL, 1) == 1;
                // AD_CONTROL holds JSON text rather than a nested object, hence the second parse.
                // Malformed text jumps to the catch after the global switch has changed but before
                // anything is saved.
                String ad_control = ad_flow_control.optString(InfoKeys.AD_CONTROL, null);
                if(ad_control != null) {
                    JSONObject ad_types = new JSONObject(ad_control);
                    Iterator<String> keys = ad_types.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // A type whose value is not a number falls back to 1, meaning enabled.
                        int value = ad_types.optInt(key, 1);
                        if (key != null) {
                            mAdTypeFlags.put(key, value);
                        }
                    }

                }
                Logger.debug("SenseArMaterialService", "setFlowControlConfig global=" + mGlobalAdEnabled + ";ad_control=" + ad_control);
                // The log lists every flag now in the map, including flags left from earlier
                // configs.
                for(String key : mAdTypeFlags.keySet()) {
                    Logger.debug("SenseArMaterialService", "key= " + key + " and value= " + String.valueOf(mAdTypeFlags.get(key)));
                }
                if(mPrefs != null) {
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString("ad_flow_control", ad_flow_control.toString());
                    editor.commit();
                }

            } else {
                Logger.warn("SenseArMaterialService", "remoteFlowConfigJson is null");
            }
        } catch (JSONException e) {

        }

    }
    /**
     * Reads CLIENTS, which is JSON text whose CLIENT_LIST is itself JSON array text. With
     * preferences, the array is saved as text under "lists" and parsed later by
     * isClientTypeAllowed. Without them, it is expanded at once into mClientTypes. Repeated calls
     * on the in-memory path append again, which does not affect the contains checks.
     */
    private void applyClientLists(JSONObject data) {
        String clientStr = data.optString(InfoKeys.CLIENTS, null);
        if (clientStr != null) {
            try {
                JSONObject object = new JSONObject(clientStr);
                String list = object.optString(InfoKeys.CLIENT_LIST, null);
                // No list inside the clients object leaves both the saved list and the in-memory
                // list as they were.
                if (list == null) {
                    return ;
                }
                JSONArray array = new JSONArray(list);
                if (mPrefs != null) {
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString("lists", array.toString());
                    editor.commit();
                } else {
                    for (int index = 0; index < array.length(); index +=1) {
                        // The loop reuses object for each array entry; the outer clients object is
                        // no longer needed at this point.
                        object = array.getJSONObject(index);
                        if (object == null) {
                            continue ;
                        }
                        String typeStr = object.optString(InfoKeys.NAME, null);
                        int rendering = object.optInt(InfoKeys.RENDERING, 0);
                        ArrayList<SenseArClient.Type> clientType = SenseArClient.Type.getClientType(typeStr, rendering == 1);
                        if (clientType == null) {
                            continue ;
                        }
                        mClientTypes.addAll(clientType);
                    }
                }
            } catch (JSONException e) {
                // On a parse error nothing is saved on the preferences path, while on the
                // in-memory path the types from entries before the failing one stay added.
                return ;
            }
        }
    }

    /**
     * data must be non-null, since its length is read before the native call.
     */
    public static String generateActiveCodeWithLicenseData(Context context, byte[] data, Integer duration) {
        String activeCode = SenseArLicenseCheckJni.generateActiveCodeWithLicenseData(context.getApplicationContext(), data, data.length, duration);
        if (SdkSettings.isLicenseReportEnabled()) {
            if (duration != null && duration != 0) {
                SdkSettings.prepareLicenseReport(context);
                SdkSettings.reportLicenseError(duration);
            }
        }
        return activeCode;
    }

    public static String generateActiveCodeWithLicensePath(Context context, String licensePath, Integer duration) {
        String activeCode = SenseArLicenseCheckJni.generateActiveCodeWithLicensePath(context.getApplicationContext(), licensePath, duration);
        if (SdkSettings.isLicenseReportEnabled()) {
            if (duration != null && duration != 0) {
                SdkSettings.prepareLicenseReport(context);
                SdkSettings.reportLicenseError(duration);
            }
        }
        return activeCode;
    }

    /**
     * Get SDK version code.
     *
     * @return version code.
     */
    public static int getSdkVersionCode(){
        // shareInstance logs the same number when the instance is first created, so the two must
        // change together.
        return 254;
    }

    /**
     * Expands one CPT material JSON into one SenseArCptMaterial per AD_LIST entry. Material-level
     * fields are read once and copied to each object, while id, times, price, statuses and stock
     * come from the entry. For example, an AD_LIST of three entries yields three objects with the
     * same name and thumbnail but their own ids and grab windows; an empty AD_LIST yields an empty
     * array. Fields read with get throw JSONException when missing.
     */
    private SenseArCptMaterial[] parseCptMaterials(JSONObject materialJson) throws JSONException {
        String thumbnail = materialJson.getString(InfoKeys.THUMBNAIL);
        int type = materialJson.getInt(InfoKeys.TYPE);
        String materials = materialJson.getString(InfoKeys.MATERIALS);
        JSONArray jsonTriggerActions = materialJson.getJSONArray(InfoKeys.TRIGGER_ACTIONS);
        int count = jsonTriggerActions.length();
        SenseArMaterial.TriggerAction[] triggerActions = null;
        // With no trigger actions the field stays null rather than an empty array. When actions
        // are present, the one array is shared by every resulting object.
        if (count > 0) {
            triggerActions = new SenseArMaterial.TriggerAction[count];
            for (int i = 0; i < count; i++) {
                triggerActions[i] = new SenseArMaterial.TriggerAction();
                triggerActions[i].actionId = jsonTriggerActions.getJSONObject(i).getInt(InfoKeys.ACTION_ID);
                triggerActions[i].actionTip = jsonTriggerActions.getJSONObject(i).getString(InfoKeys.ACTION_TIP);
            }
        }

        String name = materialJson.getString(InfoKeys.MATERIAL_NAME);
        String materialInstruction = materialJson.getString(InfoKeys.MATERIAL_INSTRUCTIONS);
        String id = materialJson.getString(InfoKeys.MATERIAL_FILE_ID);
        String requestId = materialJson.optString(InfoKeys.REQUEST_ID, null);
        String extendInfo = materialJson.optString(InfoKeys.EXTEND_INFO);
        byte[] bytes = null;
        String extendInfo2 = null;
        // EXTEND_INFO2 holds Base64 text. Its decoded bytes become a String in the platform
        // default charset, and a decode failure just leaves the field null.
        if (!materialJson.isNull(InfoKeys.EXTEND_INFO2)) {
            bytes = materialJson.optString(InfoKeys.EXTEND_INFO2).getBytes();
        }
        if (bytes != null && bytes.length >0) {
            try {
                extendInfo2 = new String(Base64.decode(bytes, Base64.DEFAULT));
            } catch (Exception e) {

            }
        }
        String adLink = materialJson.optString(InfoKeys.AD_LINK);
        String adSlogan = materialJson.optString(InfoKeys.AD_SLOGAN);
        // Falls back to 300 when the field is absent.
        long minShowTime = materialJson.optLong(InfoKeys.MIN_SHOW_TIME, 300);

        JSONArray ad_list = materialJson.getJSONArray(InfoKeys.AD_LIST);
        SenseArCptMaterial[] cptMaterials = new SenseArCptMaterial[ad_list.length()];

        for( int i = 0; i < cptMaterials.length; i++) {

            // materials
            cptMaterials[i] = new SenseArCptMaterial();
            cptMaterials[i].thumbnail = thumbnail;
            cptMaterials[i].type = type;
            cptMaterials[i].materials = materials;
            cptMaterials[i].triggerActions = triggerActions;
            cptMaterials[i].name = name;
            cptMaterials[i].materialInstructions = materialInstruction;
            cptMaterials[i].materialFileId = id;
            cptMaterials[i].requestId = requestId;
            cptMaterials[i].extend_info = extendInfo;
            cptMaterials[i].extend_info2 = extendInfo2;
            cptMaterials[i].adLink = adLink;
            cptMaterials[i].adSlogan = adSlogan;

            cptMaterials[i].adMinShowTime = minShowTime;

            // ad_list
            cptMaterials[i].id = ad_list.getJSONObject(i).getString(InfoKeys.ID);

            // The raw numbers are handed to Date, which reads them as milliseconds since the
            // epoch.
            long startTime = ad_list.getJSONObject(i).getLong(InfoKeys.AD_START_TIME);
            cptMaterials[i].adStartTime = new Date(startTime);
            long endTime = ad_list.getJSONObject(i).getLong(InfoKeys.AD_END_TIME);
            cptMaterials[i].adEndTime = new Date(endTime);
            // Price is optional and defaults to 0; the double is narrowed to float.
            float price = (float) ad_list.getJSONObject(i).optDouble(InfoKeys.PRICE, 0);
            cptMaterials[i].adPrice = price;
            // The status number is used as an enum ordinal, so a value outside the enum throws
            // ArrayIndexOutOfBoundsException instead of JSONException; the caller's catch of
            // Exception still turns it into a failure.
            cptMaterials[i].grabStatus = SenseArCptMaterial.AdGrabStatus.values()[ad_list.getJSONObject(i).getInt(InfoKeys.GRAB_STATUS)];
            // Any positive number counts as true; 0 or a negative number counts as false.
            cptMaterials[i].completed = ad_list.getJSONObject(i).getInt(InfoKeys.COMPLETED) > 0;
            cptMaterials[i].grabbed = ad_list.getJSONObject(i).getInt(InfoKeys.GRABBED)>0;
            cptMaterials[i].adStatus = SenseArCptMaterial.AdStatus.values()[ad_list.getJSONObject(i).getInt(InfoKeys.AD_STATUS)];
            cptMaterials[i].remainingStock = ad_list.getJSONObject(i).getInt(InfoKeys.REMAINING_STOCK);
            long grabStartTime = ad_list.getJSONObject(i).getLong(InfoKeys.GRAB_START_TIME);
            cptMaterials[i].grabStartTime = new Date(grabStartTime);
            long grabEndTime = ad_list.getJSONObject(i).getLong(InfoKeys.GRAB_END_TIME);
            cptMaterials[i].grabEndTime = new Date(grabEndTime);

        }
        return cptMaterials;
    }

    /**
     * Builds the ad history result. totalIncoming is optional and defaults to 0, totalItems is
     * required, and each AD_LIST entry becomes one item with its completed time as a Date. A
     * missing required field in any entry throws, and no result is returned.
     */
    private SenseArADHistoryResult parseAdHistory(JSONObject res) throws JSONException {
        SenseArADHistoryResult result = new SenseArADHistoryResult();
        result.totalIncoming = (float)res.optDouble(InfoKeys.TOTAL_INCOMING, 0.0);
        result.totalItems = res.getInt(InfoKeys.TOTAL_ITEMS);

        JSONArray ad_list = res.getJSONArray(InfoKeys.AD_LIST);
        SenseArAdHistoryItem[] items = new SenseArAdHistoryItem[ad_list.length()];
        for(int i = 0; i< items.length; i++) {
            items[i] = new SenseArAdHistoryItem();
            items[i].adID = ad_list.getJSONObject(i).getString(InfoKeys.ID);
            items[i].adName = ad_list.getJSONObject(i).getString(InfoKeys.AD_NAME);
            items[i].thumbnailURL = ad_list.getJSONObject(i).getString(InfoKeys.THUMBNAIL_URL);
            items[i].price = (float)ad_list.getJSONObject(i).optDouble(InfoKeys.ITEM_PRICE, 0.0);
            long time = ad_list.getJSONObject(i).getLong(InfoKeys.COMPLETED_TIME) ;
            items[i].completedTime = new Date(time);
        }
        result.items = items;
        return result;
    }

    /**
     * Replaces the process-wide server choice held in sServerType.
     */
    public static void setServerType(SenseArServerType type) {
        sServerType = type;
    }

    /**
     * Get instance to use the functions provided by the material service.
     *
     * @return service client instance.
     */
    public static SenseArMaterialService shareInstance() {
        // Locking on the class object makes concurrent first calls create a single instance.
        synchronized (SenseArMaterialService.class) {
            if (sInstance == null) {
                sInstance = new SenseArMaterialService();
                Log.e("sensetime", "sdk version: 254");
            }
            return sInstance;
        }
    }

    /**
     * Maps one server material JSON onto SenseArMaterial. ID, MATERIAL_FILE_ID and MATERIALS are
     * required and throw when missing; type defaults to -1 and most text fields default to null.
     * LINK is read without a fallback, so an absent link gives an empty string rather than null.
     */
    SenseArMaterial parseMaterial(JSONObject materialJson) throws JSONException {
        String id = materialJson.getString(InfoKeys.ID);
        String thumbnail = materialJson.optString(InfoKeys.THUMBNAIL, null);
        String materialFileId = materialJson.getString(InfoKeys.MATERIAL_FILE_ID);
        String requestId = materialJson.optString(InfoKeys.REQUEST_ID, null);
        String materials = materialJson.getString(InfoKeys.MATERIALS);
        String link = materialJson.optString(InfoKeys.LINK);

        SenseArMaterial mMaterial = new SenseArMaterial();
        mMaterial.id = id;
        mMaterial.materialFileId = materialFileId;
        mMaterial.requestId = requestId;
        mMaterial.type = materialJson.optInt(InfoKeys.TYPE, -1);
        mMaterial.thumbnail = thumbnail;
        mMaterial.materials = materials;
        mMaterial.adLink = link;

        JSONArray array = materialJson.optJSONArray(InfoKeys.TRIGGER_ACTIONS);
        int count;
        // count is assigned inside the condition only when the array exists; a missing or empty
        // array leaves triggerActions null.
        if (array != null && (count = array.length()) > 0) {
            mMaterial.triggerActions = new SenseArMaterial.TriggerAction[count];
            for (int i = 0; i < count; i++) {
                mMaterial.triggerActions[i] = new SenseArMaterial.TriggerAction();
                mMaterial.triggerActions[i].actionId = array.getJSONObject(i).getInt(InfoKeys.ACTION_ID);
                mMaterial.triggerActions[i].actionTip = array.getJSONObject(i).getString(InfoKeys.ACTION_TIP);
            }
        } else {
            mMaterial.triggerActions = null;
        }
        mMaterial.name = materialJson.optString(InfoKeys.MATERIAL_NAME, null);
        mMaterial.adSlogan = materialJson.optString(InfoKeys.SLOGAN, null);
        mMaterial.ideaId = materialJson.optString(InfoKeys.IDEA_ID, null);
        mMaterial.materialInstructions = materialJson.optString(InfoKeys.MATERIAL_INSTRUCTIONS, null);
        mMaterial.extend_info = materialJson.optString(InfoKeys.EXTEND_INFO, null);
        byte[] bytes = null;
        // Same Base64 handling as for CPT materials: a decode failure leaves extend_info2 null.
        if (!materialJson.isNull(InfoKeys.EXTEND_INFO2)) {
            bytes = materialJson.optString(InfoKeys.EXTEND_INFO2).getBytes();
        }
        if (bytes != null && bytes.length >0) {
            try {
                mMaterial.extend_info2 = new String(Base64.decode(bytes, Base64.DEFAULT));
            } catch (Exception e) {

            }
        }
        return mMaterial;
    }

    /**
     * Reports whether rendering can proceed, checking in order for no configured client, a client
     * that cannot render yet, or success.
     */
    SenseArMaterialRender.RenderStatus getRenderStatus(){
        if(mClient == null){
            return SenseArMaterialRender.RenderStatus.RENDER_CLIENT_NOT_CONFIGURED;
        }else if(!mClient.canRender()){
            return SenseArMaterialRender.RenderStatus.RENDER_CLIENT_NOT_STARTED;
        }else{
            return SenseArMaterialRender.RenderStatus.RENDER_SUCCESS;
        }
    }

    /**
     * Forwards a recorded action and its material to the configured client; with no client, the
     * action is dropped after a warning.
     */
    void sendActionToClient(SenseArActionInfo actionInfo, SenseArMaterial mMaterial){
        if(mClient == null){
            Logger.warn("SenseArMaterialService", "mClient is null");
            return ;
        }
        mClient.recordAction(actionInfo, mMaterial);
    }

    /**
     * Callback when authorize operation complete.
     * Authorize result will call back into onSuccess()
     * or onFailure(i, s)
     */
    public interface OnAuthorizedListener {
        void onSuccess();

        void onFailure(AuthorizeErrorCode authorizeErrorCode, String errorMessage);
    }

    /**
     * Error codes reported when authorization fails.
     */
    public static enum AuthorizeErrorCode{
        AUTHORIZE_ERROR_KEY_NOT_MATCHED(1),
        AUTHORIZE_ERROR_INVALID_ARGUMENT(2),
        AUTHORIZE_ERROR_NETWORK_NOT_AVAILABLE(3),
        AUTHORIZE_ERROR_UNKNOWN(4);

        private AuthorizeErrorCode(int code){

        }
    }

    /**
     * Authorize your application with its app id and key.
     *
     * @param context Application Context.
     * @param appId the application ID.
     * @param appKey the application key.
     * @param listener the callback of the authorize operation,
     *         called when authorization succeeds or fails.
     */
    public void authorizeWithAppId(final Context context, String appId, String appKey,  final OnAuthorizedListener listener) {
        // The id and key are stored in static Analytics fields shared by the whole process.
        Analytics.appId = appId;
        Analytics.appKey = appKey;
        if (context == null && listener != null) {
            listener.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "context is NULL");
        }

        // Success can be reported synchronously here, before any network reply. It comes first
        // from a config already loaded in ConfigManager, otherwise from one reloaded through
        // applyRemoteConfig, and in both cases only when ConfigManager says it is valid. The
        // server request below is sent in every case and refreshes the config.
        mAuthorized = false;
        if(ConfigManager.getInstance().getConfig() != null) {
            if(ConfigManager.getInstance().isValid()) {
                mAuthorized = true;
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }else{
            applyRemoteConfig(context);
            if(ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().isValid()){
                mAuthorized = true;
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }

            // On status OK, the RESULT text is parsed, its token stored, and the outer EXTRA_INFO
            // copied into it so the saved config carries it. Client lists and flow control are
            // applied before saveConfig, and the log and material settings after it.
            Analytics.getInstance().authorize(new Analytics.ArServerCallback() {
                @Override
                public void onResponse(JSONObject data, int code) {
                    if (data != null) {
                        try {
                            String status = data.getString(InfoKeys.STATUS);
                            if (status.equals("OK")) {
                                String result = data.optString(InfoKeys.RESULT);

                                if (result != null) {
                                    JSONObject resultJson = new JSONObject(result);
                                    Analytics.token = resultJson.getString(InfoKeys.TOKEN);
                                    resultJson.put(InfoKeys.EXTRA_INFO, data.optString(InfoKeys.EXTRA_INFO, null));
                                    applyClientLists(resultJson);
                                    applyFlowControlConfig(resultJson);
                                    ConfigManager.getInstance().saveConfig(context, resultJson);
                                    applyLogConfig(resultJson);
                                    applyMaterialConfigs(resultJson);
                                }
                                // onSuccess fires here only if no earlier step already reported
                                // it, and then the flag is set.
                                if (!mAuthorized) {
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                        mAuthorized = true;
                                    }
                            } else if (listener != null) {
                                listener.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, status == null ? "status is NOT OK" : status);
                                if (code == 401) {
                                    listener.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_KEY_NOT_MATCHED, "Key and Id not matched");
                                } else if (code == 400) {
                                    listener.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_INVALID_ARGUMENT, "Invalid request argument");
                                } else {
                                    listener.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "Unknown error");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (listener != null) {
                                listener.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, e.toString());
                            }
                        }
                 } else {
                    // With no reply body, the code picks the error: -302 maps to network not
                    // available, 401 to key mismatch, 400 to invalid argument, and anything else
                    // to unknown.
                    if (listener != null) {
                        if (code == -302) {
                            listener.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_NETWORK_NOT_AVAILABLE, "Network not available");
                        } else if (code == 401) {
                            listener.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_KEY_NOT_MATCHED, "Key and Id not matched");
                        } else if (code == 400) {
                            listener.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_INVALID_ARGUMENT, "Invalid request argument");
                        } else {
                            listener.onFailure(AuthorizeErrorCode.AUTHORIZE_ERROR_UNKNOWN, "Unknown error");
                        }
                    }
                }
                }
            });
    }

    /**
     * Parse an ns ad material from the given JSON data of the material.
     *
     * @param materialJson The JSON data of the material fetched from the server
     *                      (material id, material type, thumbnail URL, actions, etc.)
     * @return               the parsed SenseArNsAdMaterial.
     * @throws JSONException   If required field is missing or illegal.
     */
    SenseArNsAdMaterial parseNsAdMaterial(JSONObject materialJson) throws JSONException {
        // Same mapping as parseMaterial but into SenseArNsAdMaterial; it adds the exposure time
        // and reads no slogan.
        String id = materialJson.getString(InfoKeys.ID);
        String thumbnail = materialJson.optString(InfoKeys.THUMBNAIL, null);
        String materialFileId = materialJson.getString(InfoKeys.MATERIAL_FILE_ID);
        String requestId = materialJson.optString(InfoKeys.REQUEST_ID, null);
        String materials = materialJson.getString(InfoKeys.MATERIALS);
        String link = materialJson.optString(InfoKeys.LINK);

        SenseArNsAdMaterial mMaterial = new SenseArNsAdMaterial();
        mMaterial.id = id;
        mMaterial.materialFileId = materialFileId;
        mMaterial.requestId = requestId;
        mMaterial.type = materialJson.optInt(InfoKeys.TYPE, -1);
        mMaterial.thumbnail = thumbnail;
        mMaterial.materials = materials;
        mMaterial.adLink = link;

        JSONArray array = materialJson.optJSONArray(InfoKeys.TRIGGER_ACTIONS);
        int count;
        if (array != null && (count = array.length()) > 0) {
            mMaterial.triggerActions = new SenseArMaterial.TriggerAction[count];
            for (int i = 0; i < count; i++) {
                mMaterial.triggerActions[i] = new SenseArMaterial.TriggerAction();
                mMaterial.triggerActions[i].actionId = array.getJSONObject(i).getInt(InfoKeys.ACTION_ID);
                mMaterial.triggerActions[i].actionTip = array.getJSONObject(i).getString(InfoKeys.ACTION_TIP);
            }
        } else {
            mMaterial.triggerActions = null;
        }

        mMaterial.ideaId = materialJson.optString(InfoKeys.IDEA_ID, null);
        // The raw exposure value is multiplied by 1000, so 15 becomes 15000; an absent value gives
        // 0.
        mMaterial.exposureTime = materialJson.optLong(InfoKeys.EXPOSURE_TIME, 0) * 1000;
        mMaterial.name = materialJson.optString(InfoKeys.MATERIAL_NAME, null);
        mMaterial.materialInstructions = materialJson.optString(InfoKeys.MATERIAL_INSTRUCTIONS, null);
        mMaterial.extend_info = materialJson.optString(InfoKeys.EXTEND_INFO, null);
        byte[] bytes = null;
        if (!materialJson.isNull(InfoKeys.EXTEND_INFO2)) {
            bytes = materialJson.optString(InfoKeys.EXTEND_INFO2).getBytes();
        }
        if (bytes != null && bytes.length >0) {
            try {
                mMaterial.extend_info2 = new String(Base64.decode(bytes, Base64.DEFAULT));
            } catch (Exception e) {

            }
        }
        return mMaterial;
    }
    /**
     * Plain int constants rather than an enum, so they share the int error parameters of the
     * listeners with codes passed through from the server layer.
     */
    public static interface DownloadErrorCode {
        int Success = 0;
        int NetworkUnAvailable = -1;
        int GroupNotFound = -2;
        int NotAuthorized = -3;
        int TokenInvalid = -4;
        int UnknownError = -5;
    }

    /**
     * Cancel downloading the material.
     *
     * @param context the application context
     * @param material      the material which need to stop download
     * @param listener      the listener, which can receive result
     */
    public void cancelDownloadingMaterial(Context context, SenseArMaterial material, CancelDownloadMaterialListener listener) {
        // Delegates to the downloader, which reports the outcome through listener.
        MaterialDownloader.getInstance(context).cancelDownload(material, listener);
    }
    public static interface CancelDownloadMaterialListener {
        void onResult(SenseArMaterial material, int result, String msg);
    }
    /**
     * Clears both the settings cache in SdkSettings and the cache of downloaded materials.
     */
    public void clearCache(Context context) {
        SdkSettings.clearCache();
        MaterialDownloader.getInstance(context).clearCache();
    }
    /**
     * Clear cache of the material.
     *
     * @param context the application context
     * @param material    the material  need to clear cache
     */
    public boolean clearMaterialCache(Context context, SenseArMaterial material) {
        // A null material counts as already cleared and returns true; otherwise the result is the
        // downloader's answer for that file id.
        if (material != null) {
            return MaterialDownloader.getInstance(context).clearMaterialCache(material.materialFileId);
        }
        return true;
    }

    /**
     * ConfigurateClient result code.
     */
    public static enum ConfigStatus{
        /*
         * ConfigureClient successfully
         */
        CONFIG_OK(0),
        /*
         * ConfigureClient fail, as client not allowed
         */
        CONFIG_CLIENT_NOT_ALLOWED(1),
        /*
         * ConfigureClient fail, as client configuration unknown
         */
        CONFIG_CLIENT_UNKNOWN(2);

        private ConfigStatus(int code){

        }
    }

    /**
     * Configure Client by client type.
     *
     * @param type                  Client type; application is
     *                               responsible for client type selection.
     * @param client                      Client instance.
     * @return                       client config status
     */
    public ConfigStatus configureClientWithType(SenseArClient.Type type, SenseArClient client) {
        // An empty or null client id is only logged, and configuration continues.
        if (client != null && (client.id == null || client.id.length() == 0)) {
            Log.e("SenseArMaterialService", "Client ID can’t be null, or unexpected error will happen.");
        }
        // All three checks must pass: a client exists, the client matches the type, and the stored
        // list allows the type. Short-circuiting means isClientTypeAllowed, which may parse
        // preferences, runs only for a matching client.
        boolean isAllowedClient = client != null && client.matchesType(type) && isClientTypeAllowed(type);
        ConfigStatus result = ConfigStatus.CONFIG_CLIENT_NOT_ALLOWED;
        if (isAllowedClient) {
            result = ConfigStatus.CONFIG_OK;
            // The type's report setting is copied into the client before it becomes the active
            // one.
            client.rendering = type.getIsReport();
            mClient = client;
        }
        if (mClient != null) {
            // The registration reply is ignored, so the returned status depends only on the local
            // checks above.
            Analytics.getInstance().registerClient(mClient, new Analytics.ArServerCallback() {
                @Override
                public void onResponse(JSONObject data, int code) {

                }
            });
        }

        return result;
    }

    public static interface DownloadMaterialListener {

        /**
         * Called when downloading completed.
         *
         * @param material the downloaded material
         */
        void onSuccess(SenseArMaterial material);

        /**
         * Called with the progress of the download operation.
         *
         * @param material the material being downloaded
         */
        void onProgress(SenseArMaterial material, float megaBytes, int percentage);

        /**
         * Called when the download operation was cancelled or failed.
         *
         * @param material  the material which need to downloaded
         * @param errCode  Error code to locate error, detail errCode can be referred to DownloadErrorCode
         * @param errMsg  Error mssage
         */
        void onFailure(SenseArMaterial material, int errCode, String errMsg);

    }

    /**
     * Download material from server.
     *
     * @param context
     * @param material      the material  need to download
     * @param listener      the listener, which can receive callback info
     */
    public void downloadMaterial(Context context, SenseArMaterial material, DownloadMaterialListener listener) {
        // Delegates to the downloader; progress and outcome arrive through listener.
        MaterialDownloader.getInstance(context).download(material, listener);
    }

    /**
     * Shared by fetchMaterialById and both fetchMaterialsFromGroupId methods. errCode is either
     * the code passed from the server layer or DownloadErrorCode.UnknownError when parsing fails.
     */
    public static interface FetchMaterialListener {
        void onSuccess(List<SenseArMaterial> senseArMaterialList);
        void onFailure(int errCode, String errMsg);

    }
    /**
     * Fetch Ad history
     *
     * Get ad history information from AR server
     *
     * @param userId             The use id that represents the unique identifier of the end-user’s account
     * @param page               The number of page
     * @param onPageItem       Item number on page
     *
     */
    public void fetchADHistoryWithUserID(String userId, int page, int onPageItem, final FetchADHistoryListener listener){
        // A null response reports the server code; any exception while parsing, not only
        // JSONException, reports UnknownError.
        Analytics.getInstance().fetchAdHistory(userId, page, onPageItem, new Analytics.ArServerCallback() {
            @Override
            public void onResponse(JSONObject res, int code) {
                if(res == null){
                    Logger.info("SenseArMaterialService", "No material list");
                    if(listener != null){
                        listener.onFailure(code, "No Material List");
                    }
                    return;
                }
                try {
                    SenseArADHistoryResult result = parseAdHistory(res);
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onFailure(DownloadErrorCode.UnknownError, "JSON EXCEPTION");
                    }
                }
            }
        });
    }

    /**
     * Callback when fetch ad history operation complete.
     * Fetch result will call back into onSuccess() and onFailure()
     */
    public interface FetchADHistoryListener {
        /**
         * if success, the ad history result with its items will be returned
         * @param adHistoryResult
         */
        void onSuccess(SenseArADHistoryResult adHistoryResult);
        void onFailure(int errorCode, String msg);
    }

    /**
     * Fetch all material groups from AR server.
     *
     * @param listener            listener
     */
    public void fetchAllGroups(final FetchGroupsListener listener){
        // Builds group ids from the server array. Entries without a group id or name are skipped
        // silently, whereas a JSONException on any entry drops the whole list and reports one
        // failure. For example, one complete entry and one without a name give a list of one
        // group.
        Analytics.getInstance().fetchGroups(new Analytics.ArrayResponseCallback() {
            @Override
            public void onResponse(JSONArray data, int code) {
                if(data == null){
                    Logger.info("SenseArMaterialService", "No group list");
                    if(listener != null){
                        listener.onFailure(code, "GROUP LIST IS NULL");
                    }
                    return;
                }

                List<SenseArMaterialGroupId> groupIds = new ArrayList<>();
                for(int i = 0; i < data.length(); i++){
                    try {
                        SenseArMaterialGroupId groupId = new SenseArMaterialGroupId();
                        JSONObject jsonObject = data.getJSONObject(i);
                        String id = jsonObject.optString(InfoKeys.GROUP_ID, null);
                        if (id != null) {
                            groupId.mId = id;
                            String name = jsonObject.optString(InfoKeys.NAME, null);
                            if (name != null) {
                                groupId.mName = name;
                                groupId.mIconURL = jsonObject.optString(InfoKeys.ICON_URL, null);
                                groupId.mExtendInfo = JsonExtendParser.parse(jsonObject.optString(InfoKeys.EXTEND, null));
                                groupIds.add(groupId);
                            }
                        }
                    } catch (JSONException e){
                        e.printStackTrace();
                        if(listener != null){
                            listener.onFailure(DownloadErrorCode.UnknownError, "JSON EXCEPTION");
                        }
                        return;
                    }
                }
                if(listener != null){
                    listener.onSuccess(groupIds);
                }
            }
        });
    }


    /**
     * Fetch CPT materials from AR server
     *
     * @param userId              The use id that represents the
     *                             unique identifier of the
     *                             end-user’s account
     *                             in the real world context.
     * @param listener            listener
     */
    public void fetchCptMaterialsWithUserID(String userId, final FetchADMaterialListener listener){
        // Uses the fixed group "AD_LIST" with the BroadcasterCptAd type. Each server entry expands
        // into one object per ad, and every object is stamped with "AD_LIST". Any failure on an
        // entry abandons the whole list.
        Analytics.getInstance().fetchMaterials(userId, "AD_LIST", SenseArMaterialType.BroadcasterCptAd, new Analytics.ArrayResponseCallback() {
            @Override
            public void onResponse(JSONArray data, int code) {
                if(data == null){
                    Logger.warn("SenseArMaterialService", "No material list");
                    if(listener != null){
                        listener.onFailure(code, "No Material List");
                    }
                    return;
                }

                List<SenseArCptMaterial> senseArCptMaterials = new ArrayList<>();
                for(int i = 0; i < data.length(); i++){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = data.getJSONObject(i);
                        SenseArCptMaterial[] materials = parseCptMaterials(jsonObject);
                        if(materials == null){
                            continue;
                        }
                        for(int j = 0; j< materials.length; j++) {
                            materials[j].groupId = "AD_LIST";
                            senseArCptMaterials.add(materials[j]);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                        if(listener != null){
                            listener.onFailure(DownloadErrorCode.UnknownError, "JSON EXCEPTION");
                        }
                        return;
                    }
                }
                // Sorting runs after every entry has expanded, so the comparator alone decides the
                // final order across ads from different server entries.
                Collections.sort(senseArCptMaterials, new MaterialSortComparator());
                if (listener != null) {
                    listener.onSuccess(senseArCptMaterials);
                }
            }
        });
    }

    /**
     * Call back when get materials operation completed
     *
     * FetchADMaterialListener will be triggered when Material returned successfully or failed
     */
    public static interface FetchADMaterialListener {
        void onSuccess(List<SenseArCptMaterial> senseCptMaterialList);
        void onFailure(int errCode, String errMsg);

    }

    /**
     * Fetch material with specify id
     *
     * @param userID    The use id that represents the unique identifier of the end-user’s account
     * @param materialID  The material id which need to fetch
     * @param listener    The listener
     */
    public void fetchMaterialById(String userID, String materialID, final FetchMaterialListener listener){
        // An empty id is rejected synchronously without a request, and this path needs a non-null
        // listener.
        if(materialID == null || materialID.length() == 0){
            listener.onFailure(DownloadErrorCode.UnknownError, "Empty Id");
            return;
        }
        Analytics.getInstance().fetchMaterial(userID, materialID, new Analytics.ArServerCallback() {
            @Override
            public void onResponse(JSONObject data, int code) {
                if(data == null){
                    Logger.info("SenseArMaterialService", "No material");
                    if(listener != null){
                        listener.onFailure(code, "No Material");
                    }
                    return;
                }
                // The single parsed material is wrapped in a list so the shared list-based
                // listener can be reused.
                List<SenseArMaterial> senseArMaterials = new ArrayList<>();
                try {
                    SenseArMaterial  material = parseMaterial(data);
                    senseArMaterials.add(material);
                } catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onFailure(DownloadErrorCode.UnknownError, "JSON EXCEPTION");
                    }
                    return;
                }
                if(listener!= null){
                    listener.onSuccess(senseArMaterials);
                }
            }
        });
    }

    /**
     * Fetch materials by group id for the current client.
     *
     *  The material type is chosen from the configured client.
     *
     * @param userID    The use id that represents the unique identifier of the end-user’s account
     * @param groupId   The group id.
     * @param listener    The listener which will receive the materials
     */
    public void fetchMaterialsFromGroupId(String userID, final String groupId, final FetchMaterialListener listener){
        // The material type follows the configured client's class; with no client, or another
        // client class, type stays null and is passed on as null.
        SenseArMaterialType type = null;
        if(mClient != null) {
            if (mClient instanceof SenseArBroadcasterClient) {
                type = SenseArMaterialType.LiveEffectAd;
            } else if((mClient instanceof SenseArShortVideoClient)){
                type = SenseArMaterialType.ShortVideoEffectAd;
            }else if((mClient instanceof SenseArMobilePhoneClient)){
                type = SenseArMaterialType.CameraEffectAd;
            }
        }
        Analytics.getInstance().fetchMaterials(userID, groupId, type, new Analytics.ArrayResponseCallback() {
            @Override
            public void onResponse(JSONArray data, int code) {
                if(data == null){
                    Logger.info("SenseArMaterialService", "No material list");
                    if(listener != null){
                        listener.onFailure(code, "No Material List");
                    }
                    return;
                }

                List<SenseArMaterial> senseArMaterials = new ArrayList<>();
                for(int i = 0; i < data.length(); i++){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = data.getJSONObject(i);
                        SenseArMaterial  material = parseMaterial(jsonObject);
                        // parseMaterial does not set groupId, so every material is stamped with
                        // the requested group.
                        material.groupId = groupId;
                        senseArMaterials.add(material);
                    } catch (Exception e){
                        e.printStackTrace();
                        if(listener != null){
                            listener.onFailure(DownloadErrorCode.UnknownError, "JSON EXCEPTION");
                        }
                        return;
                    }
                }
                if(listener!= null){
                    listener.onSuccess(senseArMaterials);
                }
            }
        });
    }

    /**
     * Fetch materials by group id and material type.
     *
     * @param userID    The use id that represents the unique identifier of the end-user’s account
     * @param groupId required. The group id.
     * @param type Type of advertisement. reference SenseArMaterialType.
     * @param listener required. Receives the materials when the request completed.
     */
    public void fetchMaterialsFromGroupId(String userID, final String groupId, SenseArMaterialType type, final FetchMaterialListener listener){

        // Same as the overload above, except that the caller supplies the material type instead of
        // deriving it from the configured client.
        Analytics.getInstance().fetchMaterials(userID, groupId, type, new Analytics.ArrayResponseCallback() {
            @Override
            public void onResponse(JSONArray data, int code) {
                if(data == null){
                    Logger.info("SenseArMaterialService", "No material list");
                    if(listener != null){
                        listener.onFailure(code, "No Material List");
                    }
                    return;
                }

                List<SenseArMaterial> senseArMaterials = new ArrayList<>();
                for(int i = 0; i < data.length(); i++){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = data.getJSONObject(i);
                        SenseArMaterial  material = parseMaterial(jsonObject);
                        material.groupId = groupId;
                        senseArMaterials.add(material);
                    } catch (Exception e){
                        e.printStackTrace();
                        if(listener != null){
                            listener.onFailure(DownloadErrorCode.UnknownError, "JSON EXCEPTION");
                        }
                        return;
                    }
                }
                if(listener!= null){
                    listener.onSuccess(senseArMaterials);
                }
            }
        });
    }

    /**
     * Get prebuilt materials generated by configuration.
     *
     *  Builds materials from a bundled configuration and copies
     *  the not yet downloaded material files from the assets.
     *
     * @param context required. Application Context.
     * @param configuration required. Configuration file content of JSON type.
     * @return List<SenseArMaterial> list of SenseArMaterial.
     */
    public List<SenseArMaterial> genPrebuiltMaterialsByConfiguration(Context context, String configuration) {
        // Parses every entry of the configuration array, returns all of them, and copies from
        // assets only those not yet marked downloaded. A parse error stops at the failing entry
        // but still returns and copies the materials parsed before it; with three entries and a
        // broken second one, only the first is returned. A null configuration returns an empty
        // list without copying.
        List<SenseArMaterial> senseArMaterials = new ArrayList<>();
        List<SenseArMaterial> downloadList = new ArrayList<>();
        if (configuration == null) {
            return senseArMaterials;
        }
        try {
            JSONArray array = new JSONArray(configuration);
            for (int index = 0; index < array.length(); index += 1) {
                JSONObject object = array.getJSONObject(index);
                SenseArMaterial material = parseMaterial(object);
                senseArMaterials.add(material);
                if (material != null && !isMaterialDownloaded(context, material)) {
                    downloadList.add(material);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The asset copy runs synchronously on the caller's thread before the list is returned.
        downloadMaterials(context, downloadList);
        return senseArMaterials;
    }

    public SenseArClient getClient() {
        return mClient;
    }

    public long getMaterialCacheSize(Context context) {
        return MaterialDownloader.getInstance(context).getCacheSize();
    }

    /**
     * Returns the in-memory switch without loading the stored flow control config, so until
     * isAdEnable or authorization fills it, the answer is the default true.
     */
    public boolean globalEnabled() {
        return mGlobalAdEnabled;
    }

    /**
     * Grab CPT material from server.
     *
     * @param userId            The use id that represents the unique identifier of the end-user’s account
     * @param material            required. The material which want to grab.
     * @param listener            Make callback when grab operation complete.
     */
    public void grabCptMaterialWithUserID(String userId, SenseArCptMaterial material, final GrabADListener listener){
        // material must be non-null, since its id is read before the request. The reply's
        // remaining stock is written into the passed material before the result is checked. Result
        // 0 marks the material grabbed and reports success; other results report failure with text
        // from GrabResult.getInfo.
        Analytics.getInstance().grabMaterial(userId, material.id, new Analytics.ArServerCallback() {
            @Override
            public void onResponse(JSONObject res, int code) {
                if(res == null){
                    Logger.warn("SenseArMaterialService", "No grab result returned");
                    if(listener != null){
                        listener.onFailure(code, "No grab result returned");
                    }
                    return;
                }
                try {
                    int result = res.getInt(InfoKeys.GRAB_RESULT);
                    material.remainingStock =  res.getInt(InfoKeys.REMAINING_STOCK);
                    if(listener != null){
                        if(result == 0) {
                            material.grabbed = true;
                            listener.onSuccess(material);
                        }else {
                            listener.onFailure(result, GrabResult.getInfo(result));
                        }
                    }

                    Logger.debug("SenseArMaterialService","grab="+material.name+","+material.id+";result="+result+"," + material.remainingStock);

                } catch (Exception e){
                    e.printStackTrace();
                    if(listener != null){
                        listener.onFailure(DownloadErrorCode.UnknownError, "JSON EXCEPTION");
                    }
                }

            }
        });
    }

    /**
     * Initialize SDK utilities.
     *
     *  This method needs to be called at the beginning of the application.
     *
     * @param context required. Application Context.
     */
    public void initialize(Context context) {
        // Does nothing for a null context. It opens the "clients" preferences, keeps the
        // application context and initializes the helper classes; the broadcaster client's
        // "seconds" preferences are set only if no earlier call already did so. Running this
        // before authorizeWithAppId lets client lists and flow control be saved to preferences
        // rather than held only in memory.
        if(context != null) {
            mPrefs = context.getSharedPreferences("clients", Context.MODE_PRIVATE);
            mAppContext = context.getApplicationContext();
            ResponseCallback.init(context);
            SdkInitializer.init(context);
            SdkSettings.init(context);
            if (SenseArBroadcasterClient.preferences == null) {
                SenseArBroadcasterClient.preferences = context.getSharedPreferences("seconds", Context.MODE_PRIVATE);
            }
        }
    }

    /** Whether ads of the given type are enabled by the flow control configuration. */
    public boolean isAdEnable(int ad_type) {
        // Until a stored flow control config has been parsed once, each call tries again to load
        // it from preferences; a missing key or malformed text leaves mAdConfigLoaded false, so
        // the next call retries.
        if(!mAdConfigLoaded) {
            try {
                if (mPrefs != null) {
                    String ad_flow_control = mPrefs.getString("ad_flow_control", null);
                    if(ad_flow_control != null) {
                        JSONObject remoteFlowConfigJson = new JSONObject(ad_flow_control);
                        mGlobalAdEnabled = remoteFlowConfigJson.optInt(InfoKeys.GLOBAL, 1) == 1;
                        String ad_control = remoteFlowConfigJson.optString(InfoKeys.AD_CONTROL, null);
                        if (ad_control != null) {
                            JSONObject ad_types = new JSONObject(ad_control);
                            Iterator<String> keys = ad_types.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                int value = ad_types.optInt(key, 1);
                                if (key != null) {
                                    mAdTypeFlags.put(key, value);
                                }
                            }
                        }
                        mAdConfigLoaded = true;
                        Logger.debug("SenseArMaterialService", "after init: global=" + mGlobalAdEnabled + ";ad_control=" + ad_control);
                        for (String key : mAdTypeFlags.keySet()) {
                            Logger.debug("SenseArMaterialService", "key= " + key + " and value= " + String.valueOf(mAdTypeFlags.get(key)));
                        }
                    } else {
                        Logger.warn("SenseArMaterialService", "ad_flow_control: null");
                        mAdConfigLoaded = false;
                    }
                }
            } catch (JSONException e) {
                Logger.warn("SenseArMaterialService", "isAdEnable: " + e.toString());
                mAdConfigLoaded = false;
            }
        }

        // After loading, the global switch overrides everything. Then a type flag of 0 disables
        // that type, and a type with no flag is enabled. For example, with the global switch on
        // and AD_CONTROL mapping "3" to 0, isAdEnable(3) is false and isAdEnable(4) is true.
        if(mGlobalAdEnabled == false) {
            return false;
        }


        // Keys are stored as strings, as JSON object keys are, so the type number is turned into
        // its decimal string for the lookup.
        if(mAdTypeFlags.containsKey("" + ad_type)) {
            int enabled_int = mAdTypeFlags.get("" + ad_type);
            boolean enabled = true;
            Logger.debug("SenseArMaterialService", "ad type " + ad_type + ";enabled=" + enabled_int);
            if(enabled_int == 0) {
                enabled = false;
            }
            return enabled;
        }
        return true;
    }


    /**
     * A null material or one without a file id answers false without asking the downloader.
     */
    public boolean isMaterialDownloaded(Context context, SenseArMaterial material) {
        if (material == null || material.materialFileId == null) {
            return false;
        }
        return MaterialDownloader.getInstance(context).isDownloaded(material.materialFileId);
    }

    /**
     * Same rule as isMaterialDownloaded, but asks the downloader about an active transfer instead.
     */
    public boolean isMaterialDownloading(Context context, SenseArMaterial material) {
        if (material == null || material.materialFileId == null) {
            return false;
        }
        return MaterialDownloader.getInstance(context).isDownloading(material.materialFileId);
    }
    /**
     * Fetches the pre-download list and starts a download, with no listener, for each material
     * that is neither downloaded nor already downloading. Entries that fail to parse are skipped
     * rather than ending the list, and nothing is reported back. mAppContext comes from
     * initialize.
     */
    public void preDownloadAdMaterials(String userId){
        Analytics.getInstance().fetchPreDownloadList(userId, new Analytics.ArrayResponseCallback() {
            @Override
            public void onResponse(JSONArray data, int code) {
                if(data == null){
                    Logger.warn("SenseArMaterialService", "Pre download list return null");
                    return;
                }

                List<SenseArMaterial> senseArMaterials = new ArrayList<>();
                for(int i = 0; i < data.length(); i++){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = data.getJSONObject(i);

                        SenseArMaterial  material = parseMaterial(jsonObject);

                        senseArMaterials.add(material);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
                // start download
                for (int i = 0; i< senseArMaterials.size(); i++) {
                    if (!isMaterialDownloaded(mAppContext, senseArMaterials.get(i))) {
                        if (!isMaterialDownloading(mAppContext, senseArMaterials.get(i))) {
                            MaterialDownloader.getInstance(mAppContext).download(senseArMaterials.get(i), null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only drops the singleton reference. Static listeners and the server choice remain, and a
     * later shareInstance starts with fresh instance state.
     */
    public void release() {
        sInstance = null;
    }

    /**
     * Set the cache size of materials.
     *
     * @param size the cache size
     */
    public void setMaterialCacheSize(Context context, int size) {
        // Delegates the size limit to the downloader.
        MaterialDownloader.getInstance(context).setCacheSize(size);
    }

    /**
     * Validate CPT Material
     *
     * Validate if the user can grab the material specified by ID and
     * update the status of a CPT material.
     *
     * @param userId The use id that represents the unique identifier of the end-user’s account
     * @param material required The material which want to validate.
     * @param listener Make callback when validation operation complete.
     */
    public void validateMaterial(String userId, final SenseArMaterial material, final ValidateMaterialListener listener){
        // material and listener must be non-null, since both are used without checks. For CPT
        // materials, the server's status number is stored as an AdStatus ordinal. It counts as
        // valid only when it equals the AD_STAT_VALID ordinal; otherwise the server's status
        // message goes to onFailure.
        Analytics.getInstance().validateMaterial(userId, material.id, new Analytics.ArServerCallback() {
            @Override
            public void onResponse(JSONObject res, int code) {
                if(res != null){
                    try {
                        int result = res.getInt(InfoKeys.AD_STATUS);
                        // Only CPT materials index the enum, so only for them can an out-of-range
                        // status throw ArrayIndexOutOfBoundsException, which is caught below and
                        // reported as -5; other materials just compare the number.
                        if(material instanceof SenseArCptMaterial) {
                            ((SenseArCptMaterial) material).adStatus = SenseArCptMaterial.AdStatus.values()[result];

                        }
                        if(result == SenseArCptMaterial.AdStatus.AD_STAT_VALID.ordinal()){
                            Logger.debug("SenseArMaterialService", "the material is valid");
                            listener.onSuccess(material);
                        }else {
                            listener.onFailure(result, res.optString(InfoKeys.STATUS_MESSAGE));

                        }

                    } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        listener.onFailure(-5, "JSON EXCEPTION");
                    }
                }else{
                    listener.onFailure(code, "the result from AR Server is null");
                }

            }
        });

    }

    /**
     * Receives the outcome of validateMaterial. errcode is the server's status number, -5 on a
     * parse failure, or the server layer's code when no reply body arrived.
     */
    public interface ValidateMaterialListener {

        void onSuccess(SenseArMaterial materials);
        void onFailure(int errcode, String errMsg);
    }

    /**
     * Callback when fetch material group ids operation complete.
     * Fetch result will call back into onSuccess(), onFailure()
     */
    public static interface FetchGroupsListener{
        /**
         * Call back when get groups operation completed.
         *
         * @param groupLists         List of material groups while success
         */
        void onSuccess(List<SenseArMaterialGroupId> groupLists);

        /**
         * This method can be used for get error message when
         * fetch material group list operation failed.
         *
         * @param errorCode error code which informs you why operation failed
         * @param msg error message which informs you why operation failed
         */
        public void onFailure(int errorCode, String msg);

    }


    /**
     * Callback when grab ad operation complete.
     * Grab AD result will call back into onSuccess(), onFailure()
     */
    public static interface GrabADListener{
        /**
         * Call back when grab operation succeeded.
         *
         * @param material         the grabbed material
         */
        void onSuccess(SenseArCptMaterial material);

        /**
         * This method can be used for get error message when
         * grab operation failed.
         *
         * @param errorCode error code which informs you why operation failed
         * @param msg error message which informs you why operation failed
         */
        public void onFailure(int errorCode, String msg);

    }

}
