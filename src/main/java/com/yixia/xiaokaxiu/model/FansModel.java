/*
 * Holds one row of a fan list and builds it either from a Gson JsonObject or from a string map.
 * initWithDataDic guards each key against being absent or JSON null, and fills numbers with 0 and
 * strings with "" in those cases. It catches any conversion error, so a partly filled model is
 * still returned. initWithResultSet copies from a Map<String,String>, sending the numeric keys
 * through ConvertUtils and copying the text keys as they are. Both factories return null only when
 * their argument is null, and the public fields and their accessors reach the same state.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

/**
 * 粉丝model
 */
public class FansModel extends SXBaseModel {

    /**
     * 版本号
     */
    private static final long serialVersionUID = 1368248727614631961L;
    /**
     * Filled from the key "memberid" by both factories; initWithDataDic gives 0 when the JSON key
     * is missing or null.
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
     * 好友昵称
     */
    public String friendnick;
    /**
     * 好友头像
     */
    public String friendavatar;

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
     * Kept as text rather than a number, so no numeric conversion applies; initWithDataDic gives
     * "" when the key is absent.
     */
    public String integral;
    public String desc;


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

    public String getFriendnick() {
        return friendnick;
    }

    public void setFriendnick(String friendnick) {
        this.friendnick = friendnick;
    }

    public String getFriendavatar() {
        return friendavatar;
    }

    public void setFriendavatar(String friendavatar) {
        this.friendavatar = friendavatar;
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
     * Fields are read in declaration order inside one try block. If a conversion throws, for
     * example getAsLong on "abc" for friendid, memberid keeps its value and friendid stays 0.
     * Every later string field then stays null instead of "", and the model is still returned.
     */
    public static SXBaseModel initWithDataDic(JsonObject dataList) {
        if (dataList == null) {
            return null;
        }
        FansModel model = new FansModel();
        try {
            model.memberid = dataList.get("memberid") == null || dataList.get("memberid").isJsonNull() ? 0 : dataList.get("memberid").getAsLong();
            model.friendid = dataList.get("friendid") == null || dataList.get("friendid").isJsonNull() ? 0 : dataList.get("friendid").getAsLong();
            model.createtime = dataList.get("createtime") == null || dataList.get("createtime").isJsonNull() ? 0 : dataList.get("createtime").getAsLong();
            model.friendnick = dataList.get("friendnick") == null || dataList.get("friendnick").isJsonNull() ? "" : dataList.get("friendnick").getAsString();
            model.friendavatar = dataList.get("friendavatar") == null || dataList.get("friendavatar").isJsonNull() ? "" : dataList.get("friendavatar").getAsString();
            model.isfocus = dataList.get("isfocus") == null || dataList.get("isfocus").isJsonNull() ? 0 : dataList.get("isfocus").getAsInt();
            model.mtype = dataList.get("mtype") == null || dataList.get("mtype").isJsonNull() ? "" : dataList.get("mtype").getAsString();
            model.mtypename = dataList.get("mtypename") == null || dataList.get("mtypename").isJsonNull() ? "" : dataList.get("mtypename").getAsString();
            model.integral = dataList.get("integral") == null || dataList.get("integral").isJsonNull() ? "" : dataList.get("integral").getAsString();
            model.desc = dataList.get("desc") == null || dataList.get("desc").isJsonNull() ? "" : dataList.get("desc").getAsString();
        } catch (Exception e) {
            // The error is only printed, so the caller cannot tell that parsing stopped early.
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Map values are strings. The three ids and isfocus go through ConvertUtils, while the text
     * fields are copied directly, so a text key missing from the map leaves its field null rather
     * than "".
     */
    public static SXBaseModel initWithResultSet(Map<String, String> map) {

        if (map == null) {
            return null;
        }
        FansModel model = new FansModel();

        model.memberid = ConvertUtils.toLong(map.get("memberid"));
        model.friendid = ConvertUtils.toLong(map.get("friendid"));
        model.createtime = ConvertUtils.toLong(map.get("createtime"));
        model.friendnick = map.get("friendnick");
        model.friendavatar = map.get("friendavatar");
        model.isfocus = ConvertUtils.toInt(map.get("isfocus"));
        model.integral = map.get("integral");
        model.desc = map.get("desc");
        return model;
    }
}
