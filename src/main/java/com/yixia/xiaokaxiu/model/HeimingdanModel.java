/*
 * Holds a member entry (id, nickname, avatar, mtype, integral) as an SXBaseModel. It is built
 * either from a JSON object by initWithDateDic or from a string map by initWithResultSet, and both
 * factories return null for null input. Neither factory touches slideView, which is set only
 * through setSlideView.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;
import com.yixia.xiaokaxiu.view.SlideView;

import java.util.Map;

import unnamed.ConvertUtils;

public class HeimingdanModel extends SXBaseModel {
    private static final long serialVersionUID = 1368248727614631961L;
    public  long memberid;
    public  String nickname;
    public  String avatar;
    public String mtype;
    public  String  integral;

    /**
     * Holds a view reference next to the data; it is null until setSlideView is called.
     */
    public SlideView slideView;

    public SlideView getSlideView() {
        return slideView;
    }

    public void setSlideView(SlideView slideView) {
        this.slideView = slideView;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

 

    /**
     * Missing or JSON-null keys give 0 for memberid and an empty string for the text fields. A
     * value that fails to convert stops the remaining assignments, and the partly filled model is
     * still returned.
     */
    public static SXBaseModel initWithDateDic(JsonObject j) {
        if (j == null) {
            return null;
        }
        HeimingdanModel t = new HeimingdanModel();
        try {
            t.memberid = (j.get("memberid")!= null && !j.get("memberid").isJsonNull()) ? j.get("memberid").getAsLong() : 0;
            t.nickname = j.get("nickname")!= null && !j.get("nickname").isJsonNull() ? j.get("nickname").getAsString() : "";
            t.avatar = j.get("avatar") != null && !j.get("avatar").isJsonNull() ? j.get("avatar").getAsString() : "";
            t.mtype = j.get("mtype")!= null && !j.get("mtype").isJsonNull() ? j.get("mtype").getAsString() : "";
            t.integral = j.get("integral")!= null && !j.get("integral").isJsonNull() ? j.get("integral").getAsString() : "";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

 
    /**
     * Copies values straight from the map, so an absent key leaves that string field null; only
     * memberid is converted, through ConvertUtils.toLong.
     */
    public static SXBaseModel initWithResultSet(Map<String, String> rs) {
        if (rs == null) {
            return null;
        }
        HeimingdanModel  t = new HeimingdanModel();
        t.memberid = ConvertUtils.toLong(rs.get("memberid"));
        t.nickname = rs.get("nickname");
        t.avatar = rs.get("avatar");
        t.mtype = rs.get("mtype");
        t.integral = rs.get("integral");
        return t;
    }

    /**
     * Static accessor for the serialization id.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
