/*
 * Holds one music label parsed from a Gson JsonObject. initWithDataDic keeps every field but
 * datatype as a string, with "" for an absent or JSON-null key, and getType turns the type string
 * into a number on each call.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

/** A music label of the music index: its class, index and label ids. */
public class VoiceLabelModel extends SXBaseModel {
    private static final long serialVersionUID = 1L;

    public String classid;
    public String type;
    public String name;
    public String indexid;
    public String labelid;
    public int datatype;

    public String getName() {
        return name;
    }

    /**
     * Returns null for a null object; datatype falls back to 0 and the string fields to "".
     */
    public static VoiceLabelModel initWithDataDic(JsonObject dic) {
        if (dic == null) {
            return null;
        }
        VoiceLabelModel model = new VoiceLabelModel();
        model.classid = has(dic, "classid") ? dic.get("classid").getAsString() : "";
        model.type = has(dic, "type") ? dic.get("type").getAsString() : "";
        model.name = has(dic, "name") ? dic.get("name").getAsString() : "";
        model.indexid = has(dic, "indexid") ? dic.get("indexid").getAsString() : "";
        model.labelid = has(dic, "labelid") ? dic.get("labelid").getAsString() : "";
        model.datatype = has(dic, "datatype") ? dic.get("datatype").getAsInt() : 0;
        return model;
    }

    /** The label's type as a number; a missing or non-numeric type counts as 0. */
    public int getType() {
        try {
            // For example "3" gives 3, while "", "3a" or null all raise NumberFormatException and
            // give 0.
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Treats a missing key and an explicit JSON null alike, so both take the default.
     */
    private static boolean has(JsonObject dic, String key) {
        JsonElement element = dic.get(key);
        return element != null && !element.isJsonNull();
    }
}
