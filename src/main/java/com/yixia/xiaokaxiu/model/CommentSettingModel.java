/*
 * Holds a member id and an int comment setting, parsed from a Gson JsonObject by initWithDataDic,
 * which returns null for a null object and uses 0 for a missing or JSON-null key.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

public class CommentSettingModel extends SXBaseModel {

    private static final long serialVersionUID = 1368248727614631961L;

    public long memberid;

    public int member_comment;

    public  int getMember_comment() {
        return member_comment;
    }

    public void setMember_comment(int member_comment) {
        this.member_comment = member_comment;
    }

    public long getMemberid() {
        return memberid;

    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }


    public static SXBaseModel initWithDataDic(JsonObject dataDic) {
        if(dataDic == null) return null;

        CommentSettingModel model = new CommentSettingModel();
        try {
            model.memberid = (dataDic.get("memberid") == null || dataDic.get("memberid").isJsonNull()) ? 0 : dataDic.get("memberid").getAsLong();
            // If getAsInt cannot convert this value, the catch below prints the trace; memberid,
            // read first, is kept, and member_comment stays 0.
            model.member_comment = (dataDic.get("member_comment") == null || dataDic.get("member_comment").isJsonNull()) ? 0 : dataDic.get("member_comment").getAsInt();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }
}
