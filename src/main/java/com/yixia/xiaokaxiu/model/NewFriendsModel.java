/*
 * Holds one new follower and builds it from a Gson JsonObject. initWithDateDic checks each key
 * through has, which treats an absent key and an explicit JSON null alike, and then falls back to
 * 0 or "" so the parsed fields are not left null.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

/** A member who started following the user. */
public class NewFriendsModel extends SXBaseModel {
    private static final long serialVersionUID = 1L;

    public long memberid;
    public String nickname;
    public String avatar;
    public int isfocus;
    public String mtype;
    public String action_time;

    public long getMemberid() {
        return memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIsfocus() {
        return isfocus;
    }

    /**
     * Lets the follow state change after parsing; isfocus is the only field here with a setter.
     */
    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public String getMtype() {
        return mtype;
    }

    public String getAction_time() {
        return action_time;
    }

    /**
     * Returns null for a null object rather than an empty model.
     */
    public static NewFriendsModel initWithDateDic(JsonObject dic) {
        if (dic == null) {
            return null;
        }
        NewFriendsModel model = new NewFriendsModel();
        // Only absence and JSON null fall back to the default; a present value of the wrong kind,
        // such as an object, makes the getAs call throw.
        model.memberid = has(dic, "memberid") ? dic.get("memberid").getAsLong() : 0;
        model.nickname = has(dic, "nickname") ? dic.get("nickname").getAsString() : "";
        model.avatar = has(dic, "avatar") ? dic.get("avatar").getAsString() : "";
        model.isfocus = has(dic, "isfocus") ? dic.get("isfocus").getAsInt() : 0;
        model.mtype = has(dic, "mtype") ? dic.get("mtype").getAsString() : "";
        model.action_time = has(dic, "action_time") ? dic.get("action_time").getAsString() : "";
        return model;
    }

    private static boolean has(JsonObject dic, String key) {
        JsonElement element = dic.get(key);
        return element != null && !element.isJsonNull();
    }
}
