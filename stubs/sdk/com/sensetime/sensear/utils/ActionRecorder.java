// Stand-in for the SenseAR SDK's action recorder: collects the face/hand actions seen while a material is shown, for the end-of-material report.
package com.sensetime.sensear.utils;

import com.sensetime.sensear.SenseArActionInfo;
import com.sensetime.sensear.SenseArMaterial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionRecorder {
    private String materialId;
    private JSONArray actions = new JSONArray();

    public synchronized void startMaterial(SenseArMaterial material) {
        materialId = material == null ? null : material.id;
        actions = new JSONArray();
    }

    public synchronized void addAction(SenseArActionInfo actionInfo, SenseArMaterial material) {
        if (material == null || materialId == null || !materialId.equals(material.id)) {
            return;
        }
        try {
            JSONObject item = new JSONObject();
            item.put("time", System.currentTimeMillis());
            item.put("faceCount", actionInfo.faceCount);
            item.put("handCount", actionInfo.handCount);
            item.put("action", actionInfo.toString());
            actions.put(item);
        } catch (JSONException e) {
            Logger.warn("ActionRecorder", e.getMessage());
        }
    }

    public synchronized JSONArray getActions() {
        return actions;
    }
}
