/*
 * Builds a bullet comment from a JSON object, reading each field only when its key is present and
 * not JSON null.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

/** A bullet comment shown over a video. */
public class DanmuModel extends SXBaseModel {
    private static final long serialVersionUID = 1L;

    public long commentid;
    public long memberid;
    public String nickname;
    public String content;
    public long createtime;

    /**
     * Returns null for a null object. A missing or JSON null key gives 0 for the ids and the time,
     * and an empty string for the text fields, so the strings are never null. A value that cannot
     * be read as the kind asked for makes the Gson getter throw.
     */
    public static DanmuModel initWithDataDic(JsonObject dic) {
        if (dic == null) {
            return null;
        }
        DanmuModel model = new DanmuModel();
        model.commentid = has(dic, "commentid") ? dic.get("commentid").getAsLong() : 0;
        model.memberid = has(dic, "memberid") ? dic.get("memberid").getAsLong() : 0;
        model.nickname = has(dic, "nickname") ? dic.get("nickname").getAsString() : "";
        model.content = has(dic, "content") ? dic.get("content").getAsString() : "";
        model.createtime = has(dic, "createtime") ? dic.get("createtime").getAsLong() : 0;
        return model;
    }

    private static boolean has(JsonObject dic, String key) {
        JsonElement element = dic.get(key);
        return element != null && !element.isJsonNull();
    }
}
