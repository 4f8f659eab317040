/*
 * Holds a member id and an if_gif int. initWithDataDic fills them from a Gson JsonObject, returns
 * null for null input, and uses 0 for a key that is missing or JSON null.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

public class DynamicCoverModel extends SXBaseModel {

    private long memberid;
    private int if_gif;

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public int getIf_gif() {
        return if_gif;
    }

    public void setIf_gif(int if_gif) {
        this.if_gif = if_gif;
    }

    public static SXBaseModel initWithDataDic(JsonObject jsonObj) {
        if (jsonObj == null)
            return null;

        DynamicCoverModel dynamicCoverModel = new DynamicCoverModel();
        // If memberid is not numeric, the exception is printed and if_gif stays 0, but the object
        // is still returned.
        try {
            dynamicCoverModel.memberid = (jsonObj.get("memberid") == null || jsonObj.get("memberid").isJsonNull()) ? 0 : jsonObj.get("memberid").getAsLong();
            dynamicCoverModel.if_gif = (jsonObj.get("if_gif") == null || jsonObj.get("if_gif").isJsonNull()) ? 0 : jsonObj.get("if_gif").getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dynamicCoverModel;
    }

}
