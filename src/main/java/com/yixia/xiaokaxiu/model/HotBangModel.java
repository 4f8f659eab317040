/*
 * Holds one member entry: id, an image and its count, avatar, nickname, like and praise counts,
 * daily praise and fan counts, a focus flag, mtype, mtypename and integral. Like HeimingdanModel,
 * it is built from a JsonObject by initWithDateDic or from a string map by initWithResultSet, and
 * both factories return null for null input. The two factories fill different sets of fields, so a
 * value that one source provides may stay at its default when loading from the other.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

public class HotBangModel extends SXBaseModel {
    private static final long serialVersionUID = 1368248727614631961L;
    public long memberid;
    public String image;
    public int  image_num;
    public String  avatar;  //头像地址
    public String  integral;
    public String  nickname; //昵称
    public String  like_count;
    public int praises; //点赞
    public int today_praises; //今日点赞
    public int today_fans; //今日粉丝
    public int  isfocus;//是否关注
    /**
     * total is set only through setTotal; neither factory reads a total key.
     */
    public int total;

    public String mtype;
    public String mtypename;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getMtypename() {
        return mtypename;
    }

    public void setMtypename(String mtypename) {
        this.mtypename = mtypename;
    }

    public int getToday_fans() {
        return today_fans;
    }

    public void setToday_fans(int today_fans) {
        this.today_fans = today_fans;
    }

    public int getToday_praises() {
        return today_praises;
    }

    public void setToday_praises(int today_praises) {
        this.today_praises = today_praises;
    }

    public long getMemberid() {
        return  memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getImage_num() {
        return image_num;
    }

    public void setImage_num(int image_num) {
        this.image_num = image_num;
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

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public int getPraises() {
        return praises;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }
    /**
     * Sets thirteen fields, every declared field except total. Missing or JSON-null keys give 0
     * for numbers and an empty string for text. Numeric fields use getAsLong or getAsInt, so a
     * non-numeric value such as "abc" under praises throws. That skips praises and every later
     * field, while the earlier fields keep their values.
     */
    public static SXBaseModel initWithDateDic(JsonObject j) {
        if (j == null) {
            return null;
        }
        HotBangModel t = new HotBangModel();
        try {
            t.memberid = (j.get("memberid") != null && !j.get("memberid").isJsonNull()) ? j.get("memberid").getAsLong() : 0;
            t.image = j.get("image")!= null && !j.get("image").isJsonNull() ? j.get("image").getAsString() : "";
            t.image_num = (j.get("image_num")!= null && !j.get("image_num").isJsonNull()) ? j.get("image_num").getAsInt() : 0;
            t.avatar = j.get("avatar") != null && !j.get("avatar").isJsonNull() ? j.get("avatar").getAsString() : "";
            t.nickname = j.get("nickname") != null && !j.get("nickname").isJsonNull() ? j.get("nickname").getAsString() : "";
            t.like_count = j.get("like_count") != null && !j.get("like_count").isJsonNull() ? j.get("like_count").getAsString() : "";
            t.praises = (j.get("praises") != null && !j.get("praises").isJsonNull()) ? j.get("praises").getAsInt() : 0;
            t.today_praises = (j.get("today_praises") != null && !j.get("today_praises").isJsonNull()) ? j.get("today_praises").getAsInt() : 0;
            t.today_fans = (j.get("today_fans") != null && !j.get("today_fans").isJsonNull()) ? j.get("today_fans").getAsInt() : 0;
            t.isfocus = (j.get("isfocus") != null && !j.get("isfocus").isJsonNull()) ? j.get("isfocus").getAsInt() : 0;
            t.mtype = j.get("mtype") != null && !j.get("mtype").isJsonNull() ? j.get("mtype").getAsString() : "";
            t.mtypename = j.get("mtypename") != null && !j.get("mtypename").isJsonNull() ? j.get("mtypename").getAsString() : "";
            t.integral = j.get("integral") != null && !j.get("integral").isJsonNull() ? j.get("integral").getAsString() : "";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Sets eleven fields; mtype, mtypename and total keep their defaults because the map is not
     * read for them. Numeric fields go through ConvertUtils, while text fields are copied as they
     * are, so an absent key leaves a text field null.
     */
    public static SXBaseModel initWithResultSet(Map<String, String> rs) {
        if (rs == null) {
            return null;
        }
        HotBangModel  t = new HotBangModel();
        t.memberid = ConvertUtils.toLong(rs.get("memberid"));
        t.image = rs.get("image");
        t.image_num =ConvertUtils.toInt(rs.get("image_num"));
        t.avatar = rs.get("avatar");
        t.nickname = rs.get("nickname");
        t.like_count = rs.get("like_count");
        t.praises =ConvertUtils.toInt(rs.get("praises"));
        t.today_praises =ConvertUtils.toInt(rs.get("today_praises"));
        t.today_fans =ConvertUtils.toInt(rs.get("today_fans"));
        t.isfocus  = ConvertUtils.toInt(rs.get("isfocus"));
        t.integral  = rs.get("integral");

        return t;
    }

    /**
     * Static accessor for the serialization id; HeimingdanModel declares the same value.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
