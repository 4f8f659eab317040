/*
 * Builds a usage report for short-video recording. For each material shown while recording, it
 * stores the material id, the start and end times, and every trigger action the user completed.
 * Per-frame action bits arrive through recordAction, which detects when each trigger begins and
 * ends. onMaterialChanged closes the current record and opens a new one. Finished records pile up
 * in a JSON array capped at 1,024,000 characters, and getReportData returns that array encrypted.
 * report decrypts data supplied by the app, wraps it with id, category and key, and sends it. As
 * with the phone client, recordStart also fetches a CameraNsAd material.
 */
package com.sensetime.sensear;

import android.content.Context;

import com.sensetime.sensear.info.InfoKeys;
import com.sensetime.sensear.network.Analytics;
import com.sensetime.sensear.utils.ActionConvertUtils;
import com.sensetime.sensear.utils.CryptoUtils;
import com.sensetime.sensear.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SenseArShortVideoClient extends SenseArClient {
    /**
     * Edge-detection state for one trigger action of the current material. actionId is a bitmask
     * in the mobile format, and triggerTime is the moment the action was first seen in its current
     * run.
     */
    class TriggerState {
        public int actionId = -1;
        public long triggerTime = -1;
        public boolean active = false;

        private TriggerState() {
        }
    }

    public interface ReportShortVideoListener {
        public void onSuccess(String result);
        public void onFailure(String reason);
    }


    /**
     * While false, recordAction and onMaterialChanged return early and record nothing.
     */
    boolean recording = false;
    /**
     * Stays true after a reset until a non-null material starts a record. This lets the first
     * frame's material open a record even if onMaterialChanged never fires for it.
     */
    boolean pendingFirstMaterial = true;

    private Analytics reportManager = null;

    private long materialStartTime = 0, materialEndTime = 0;
    private SenseArMaterial currentMaterial = null;
    private JSONArray records = new JSONArray();
    //one record in records
    private JSONObject currentRecord = null;
    private JSONArray actionRecords = new JSONArray();
    /**
     * Sum of the string lengths of the records accepted into records. flushRecord uses it to
     * enforce the 1,024,000-character cap.
     */
    private long recordedSize = 0;
    private TriggerState[] triggerStates = null;

    private volatile boolean stopped = false;

    private static Object materialLock = new Object();
    private SenseArNsAdMaterial nsAdMaterial;

    private Context appContext;

    public SenseArShortVideoClient(Context context) {
        super();
        renderer = new ShortVideoClientHelper(this);

        if (reportManager == null) {
            reportManager = Analytics.getInstance();
        }

        appContext = context.getApplicationContext();
    }

    //trigger action 对应的 listener
    private void setListener(TriggerState trigger) {
        JSONObject listener = new JSONObject();
        int action = ActionConvertUtils.getTriggerActionInServerFormat(trigger.actionId);
        try {
            listener.put(InfoKeys.TRIGGER_ACTION, action);
            listener.put(InfoKeys.START_TIME, trigger.triggerTime);
            listener.put(InfoKeys.END_TIME, System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (listener != null) {
            actionRecords.put(listener);
        }
    }

    /**
     * Drops all collected records and trigger state. It does not touch recording, stopped or
     * nsAdMaterial.
     */
    private void resetState() {
        materialStartTime = 0;
        materialEndTime = 0;
        currentMaterial = null;
        currentRecord = null;
        records = new JSONArray();
        recordedSize = 0;
        actionRecords = new JSONArray();
        triggerStates = null;
        pendingFirstMaterial = true;
    }

    /**
     * Same material request as the phone client. The callback stores the parsed ad material under
     * the static lock and starts a download only if the material is served and neither stored nor
     * downloading.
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

    /**
     * Completes the open record with the current time as its end and attaches its trigger list. If
     * currentMaterial is null, nothing is added.
     */
    void flushRecord() {
        if (currentMaterial != null) {
            materialEndTime = System.currentTimeMillis();

            // assemble the record
            try {
                currentRecord.put(InfoKeys.MATERIAL_ID, currentMaterial.id);
                currentRecord.put(InfoKeys.START_TIME, materialStartTime);
                currentRecord.put(InfoKeys.END_TIME, materialEndTime);
                currentRecord.put(InfoKeys.TRIGGER_ACTIONS, actionRecords);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }

            // The size counts the JSON string length. Example: with recordedSize at 1,023,900, a
            // 200-character record makes 1,024,100, which is over the cap, so it is dropped. A
            // later record of 100 characters or less would still fit.
            long singleRecordSize = currentRecord.toString().length();
            if (recordedSize + singleRecordSize <= 1024000L) {
                records.put(currentRecord);
                recordedSize += singleRecordSize;
            }
        }
    }

    @Override
    void recordAction(SenseArActionInfo actionInfo, SenseArMaterial material) {
        super.recordAction(actionInfo, material);
        if (!recording) return;

        // Runs before the triggerStates check so that the first material gets its trigger states
        // in time for this same frame.
        if (pendingFirstMaterial && material != null) {
            beginMaterialRecord(material);
        }
        // Builds one bitmask for this frame by OR-ing the first hand action with the first face
        // action. Any further array entries are ignored.
        int currentFrameAction = 0;

        if (actionInfo.handAction != null && actionInfo.handAction.length > 0) {
            currentFrameAction = actionInfo.handAction[0];
        }

        if (actionInfo.faceAction != null && actionInfo.faceAction.length > 0) {
            currentFrameAction = currentFrameAction | actionInfo.faceAction[0];
        }

        if (triggerStates == null) return;

        // Example: with actionId 4 and a frame mask of 6, 4 & 6 = 4, so an inactive trigger
        // becomes active and its start time is stamped. A later frame whose mask lacks bit 4 ends
        // the run and records the entry. An action is therefore written only once it stops being
        // detected.
        for (int i = 0; i < triggerStates.length; ++i) {
            if (!triggerStates[i].active) {
                if ((triggerStates[i].actionId & currentFrameAction) > 0) {
                    triggerStates[i].active = true;
                    triggerStates[i].triggerTime = System.currentTimeMillis();
                }
            } else {
                if (triggerStates[i].active) {
                    if ((triggerStates[i].actionId & currentFrameAction) == 0) {
                        // the moment action is missed in current frame
                        triggerStates[i].active = false;
                        // action is triggered, construct listener data
                        setListener(triggerStates[i]);
                    }
                }
            }
        }
    }

    /**
     * A null material returns before pendingFirstMaterial is cleared, so the next non-null
     * material can still start the first record.
     */
    void beginMaterialRecord(SenseArMaterial material) {
        if (material == null) {
            return;
        }

        // A new array is created here instead of clearing the old one because the record flushed
        // earlier still holds a reference to the old array.
        actionRecords = new JSONArray();
        currentMaterial = material;
        materialStartTime = System.currentTimeMillis();
        materialEndTime = 0;
        currentRecord = new JSONObject();
        triggerStates = null;
        // create state for all trigger actions
        if (currentMaterial.triggerActions != null && currentMaterial.triggerActions.length > 0) {
            // Trigger ids are converted to the mobile format so they can be matched bit by bit
            // against the frame mask in recordAction.
            triggerStates = new TriggerState[currentMaterial.triggerActions.length];
            for (int i = 0; i < currentMaterial.triggerActions.length; ++i) {
                triggerStates[i] = new TriggerState();
                triggerStates[i].actionId = ActionConvertUtils.getTriggerActionInStMobileFormat(currentMaterial.triggerActions[i].actionId);
            }
        }

        pendingFirstMaterial = false;
    }

    @Override
    void onMaterialChanged(SenseArMaterial oldMaterial, SenseArMaterial newMaterial) {
        super.onMaterialChanged(oldMaterial, newMaterial);

        if (!recording) return;

        // The old material's record is closed with the current time before the new one starts, so
        // consecutive records meet at the moment of the switch.
        flushRecord();
        if (newMaterial != null) {
            beginMaterialRecord(newMaterial);
        } else {
            // With no material, later flushes add nothing until a non-null material begins a new
            // record.
            currentMaterial = null;
        }
    }

    @Override
    void onReset() {
        stopped = true;
    }

    //获取广告素材
    @Override
    SenseArMaterial getCurrentMaterial() {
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
     * Encrypts the whole records array with Analytics.ENCRYPT_KEY. It returns null if encoding
     * throws. The records are kept, so repeated calls return the same data until recordStart
     * resets them.
     */
    public String getReportData() {
        String result = null;
        try {
            result = CryptoUtils.encode(records.toString(), Analytics.ENCRYPT_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * resetState throws away records from the previous session, so getReportData must be called
     * before the next recordStart.
     */
    public void recordStart() {
        recording = true;
        stopped = false;
        if (listener != null) {
            listener.onStart();
        }
        resetState();

        requestNsAdMaterial();
    }

    public void recordStop() {
        recording = false;
        if (listener != null) {
            listener.onStop();
        }
        // Closes the record for the material active at stop time so that it is included in
        // getReportData.
        flushRecord();
    }

    /**
     * Checks the input in this order: null, encrypted length, decrypted length, with the same
     * 1,024,000 limit for both lengths. A decode exception is reported as "report data is null".
     * The id parameter, not the client's own id, becomes CLIENT_ID.
     */
    public void report(String id, String category, String key, String data, final ReportShortVideoListener listener) {
        String reportData = null;
        if (data == null) {
            if (listener != null) {
                listener.onFailure("report data is null");
            }
            return;
        } else if (data.length() >= 1024000L) {
            if (listener != null) {
                listener.onFailure("report data too large");
            }
            return;
        } else {
            try {
                reportData = CryptoUtils.decode(data, Analytics.ENCRYPT_KEY);
                if (reportData.length() >= 1024000L) {
                    if (listener != null) {
                        listener.onFailure("report data too large");
                    }
                    return;
                }
            } catch (Exception exception) {
                if (listener != null) {
                    listener.onFailure("report data is null");
                }
                exception.printStackTrace();
                return;
            }
        }

        JSONObject reportJson = new JSONObject();
        try {
            // The decrypted text must be a JSON array, as getReportData produces. If parsing
            // fails, the exception is only printed and reportJson is sent with whatever fields
            // were added before the failure.
            JSONArray array = new JSONArray(reportData);
            reportJson.put(InfoKeys.CLIENT_ID, id);
            reportJson.put(InfoKeys.REPORT_CATEGORY, category);
            reportJson.put(InfoKeys.REPORT_KEY, key);
            reportJson.put(InfoKeys.REPORT_DATA, array);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        if (reportManager != null) {
            reportManager.sendReport(reportJson, new Analytics.ArServerCallback() {
                @Override
                public void onResponse(JSONObject response, int status) {
                    // The report succeeds only when the response's RESULT field is exactly "OK".
                    // Any other RESULT text goes to onFailure, a missing field passes the
                    // exception text, and a null response means "network error".
                    if (response != null) {
                        try {
                            String result = response.getString(InfoKeys.RESULT);
                            if (result.equals("OK")) {
                                if (listener != null) {
                                    listener.onSuccess(result);
                                }
                                Logger.debug("SenseArShortVideoClient", "report success");
                            } else {
                                if (listener != null) {
                                    listener.onFailure(result);
                                }
                                Logger.debug("SenseArShortVideoClient", "report failure");
                            }
                        } catch (JSONException e) {
                            if (listener != null) {
                                listener.onFailure(e.toString());
                            }
                            e.printStackTrace();
                            Logger.debug("SenseArShortVideoClient", "report failure");
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailure("network error");
                        }
                    }
                }
            });
        }
    }
}
