/*
 * Holds a music class id and name parsed from a Gson JsonObject, plus a song list that starts
 * empty and is not filled by the parsing here.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.ArrayList;
import java.util.List;

/** A music class with its songs. */
public class VoiceCategoryModel extends SXBaseModel {
    private static final long serialVersionUID = 1L;

    public String classid;
    public String name;
    /** The songs of this class, filled by GetMusicClassRequest. */
    public List<VoiceModel> voiceModelList = new ArrayList<VoiceModel>();

    /**
     * Returns null for a null object. An absent or JSON-null key becomes "", so for {"name":"Pop"}
     * classid is "".
     */
    public static VoiceCategoryModel initWithDataDic(JsonObject dic) {
        if (dic == null) {
            return null;
        }
        VoiceCategoryModel model = new VoiceCategoryModel();
        model.classid = has(dic, "classid") ? dic.get("classid").getAsString() : "";
        model.name = has(dic, "name") ? dic.get("name").getAsString() : "";
        return model;
    }

    /**
     * Treats a missing key and an explicit JSON null alike, so both take the default.
     */
    private static boolean has(JsonObject dic, String key) {
        JsonElement element = dic.get(key);
        return element != null && !element.isJsonNull();
    }
}
