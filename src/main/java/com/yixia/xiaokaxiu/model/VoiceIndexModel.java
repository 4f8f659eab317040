/*
 * Holds one music index entry's id and name parsed from a Gson JsonObject, plus a label list that
 * starts empty and is not filled by the parsing here.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.ArrayList;
import java.util.List;

/** An entry of the music index, with its labels. */
public class VoiceIndexModel extends SXBaseModel {
    private static final long serialVersionUID = 1L;

    public String indexid;
    public String name;
    /** The labels of this index entry, filled by MusicIndexRequest. */
    public List<VoiceLabelModel> mListVoiceLab = new ArrayList<VoiceLabelModel>();

    /**
     * Returns null for a null object. An absent or JSON-null key becomes "", so for
     * {"indexid":"7"} name is "".
     */
    public static VoiceIndexModel initWithDataDic(JsonObject dic) {
        if (dic == null) {
            return null;
        }
        VoiceIndexModel model = new VoiceIndexModel();
        model.indexid = has(dic, "indexid") ? dic.get("indexid").getAsString() : "";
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
