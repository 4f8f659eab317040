/*
 * Holds one row of a followed-user list, with membernick and memberavatar as its display fields
 * and a sortLetters string that neither factory fills. initWithDataDic reads a Gson JsonObject
 * with a guard for each key against absence or JSON null, using 0 for numbers and "" for strings.
 * It prints and swallows any conversion error. initWithResultSet copies from a Map<String,String>
 * and converts the numeric keys with ConvertUtils. Both factories return null only for a null
 * argument.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

/**
 * 关注用户model
 */
public class FocusModel extends SXBaseModel {

    /**
     * 版本号
     */
    private static final long serialVersionUID = 1368248727614631961L;
    /**
     * Read from the key "memberid"; initWithDataDic gives 0 when it is absent or JSON null.
     */
    public long memberid;
    /**
     * 好友id
     */
    public long friendid;
    /**
     * 创建时间/时间戳
     */
    public long createtime;

    /**
     * 用户昵称
     */
    public String membernick;
    /**
     * 用户头像
     */
    public String memberavatar;

    /**
     * 是否关注
     */
    public int isfocus;

    /**
     * 会员类型
     */
    public String mtype;

    /**
     * 会员类型名称
     */
    public String mtypename;

    /**
     * Kept as text; initWithDataDic gives "" when the key is absent.
     */
    public String integral;
    public String desc;

    /**
     * Private and set only through setSortLetters; both factories leave it null, so any ordering
     * by it depends on a caller assigning it first.
     */
    private String sortLetters;//排序用首字母

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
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


    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public long getFriendid() {
        return friendid;
    }

    public void setFriendid(long friendid) {
        this.friendid = friendid;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getMembernick() {
        return membernick;
    }

    public void setMembernick(String membernick) {
        this.membernick = membernick;
    }

    public String getMemberavatar() {
        return memberavatar;
    }

    public void setMemberavatar(String memberavatar) {
        this.memberavatar = memberavatar;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * All reads share one try block, so the first failing conversion stops the rest. An isfocus of
     * "yes" makes getAsInt throw, which leaves isfocus 0 and mtype, mtypename, integral and desc
     * null, yet the model is still returned.
     */
    public static SXBaseModel initWithDataDic(JsonObject dataList) {
        if (dataList == null) {
            return null;
        }
        FocusModel model = new FocusModel();
        try {
            model.memberid = dataList.get("memberid") == null || dataList.get("memberid").isJsonNull() ? 0 : dataList.get("memberid").getAsLong();
            model.friendid = dataList.get("friendid") == null || dataList.get("friendid").isJsonNull() ? 0 : dataList.get("friendid").getAsLong();
            model.createtime = dataList.get("createtime") == null || dataList.get("createtime").isJsonNull() ? 0 : dataList.get("createtime").getAsLong();
            model.membernick = dataList.get("membernick") == null || dataList.get("membernick").isJsonNull() ? "" : dataList.get("membernick").getAsString();
            model.memberavatar = dataList.get("memberavatar") == null || dataList.get("memberavatar").isJsonNull() ? "" : dataList.get("memberavatar").getAsString();
            // A numeric string such as "1" also parses here, because Gson converts a string
            // primitive with the number parser.
            model.isfocus = dataList.get("isfocus") == null || dataList.get("isfocus").isJsonNull() ? 0 : dataList.get("isfocus").getAsInt();
            model.mtype = dataList.get("mtype") == null || dataList.get("mtype").isJsonNull() ? "" : dataList.get("mtype").getAsString();
            model.mtypename = dataList.get("mtypename") == null || dataList.get("mtypename").isJsonNull() ? "" : dataList.get("mtypename").getAsString();
            model.integral = dataList.get("integral") == null || dataList.get("integral").isJsonNull() ? "" : dataList.get("integral").getAsString();
            model.desc = dataList.get("desc") == null || dataList.get("desc").isJsonNull() ? "" : dataList.get("desc").getAsString();
        } catch (Exception e) {
            // Printed only; the caller gets a partial model that looks the same as a complete one.
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Text keys are copied directly, so an absent key yields null rather than the "" that
     * initWithDataDic gives; the ids and isfocus pass through ConvertUtils.
     */
    public static SXBaseModel initWithResultSet(Map<String, String> map) {

        if (map == null) {
            return null;
        }
        FocusModel model = new FocusModel();

        model.memberid = ConvertUtils.toLong(map.get("memberid"));
        model.friendid = ConvertUtils.toLong(map.get("friendid"));
        model.createtime = ConvertUtils.toLong(map.get("createtime"));
        model.membernick = map.get("membernick");
        model.memberavatar = map.get("memberavatar");
        model.isfocus = ConvertUtils.toInt(map.get("isfocus"));
        model.integral = map.get("integral");
        model.desc = map.get("desc");
        return model;
    }
}
