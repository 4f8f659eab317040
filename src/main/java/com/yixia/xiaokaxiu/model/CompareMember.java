/*
 * Holds a member id and avatar, filled from a Gson JsonObject by initWithDataDic; a null object
 * gives null, and a missing or JSON-null key gives 0 or "".
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

public class CompareMember extends SXBaseModel  {
    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public  long memberid;
    public  String avatar;


    private static final long serialVersionUID = 1368248727614631961L;



    public static SXBaseModel initWithDataDic(JsonObject dataDic) {
        if(dataDic == null) return null;

        CompareMember model = new CompareMember();
        // If memberid cannot be read as a long, the exception is printed and the model comes back
        // with memberid 0 and avatar null, because avatar is read after it.
        try {
            model.memberid = (dataDic.get("memberid") == null || dataDic.get("memberid").isJsonNull()) ? 0 : dataDic.get("memberid").getAsLong();
            model.avatar = (dataDic.get("avatar") == null || dataDic.get("avatar").isJsonNull()) ? "" : dataDic.get("avatar").getAsString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
