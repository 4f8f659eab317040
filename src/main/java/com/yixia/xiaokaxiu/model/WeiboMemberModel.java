/*
 * Represents one user row in a friend-discovery list, built either from a server JSON object by
 * initWithDataDic or from a string map by initWithResultSet. The row's layout is computed, not
 * stored: getItemType derives it from memberid and isfocus, and getType also lets a non-zero
 * header override that result. Equality and hashing use memberid alone.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

/**
 * 短视频-关注-发现好友数据
 *
 */

public class WeiboMemberModel extends SXBaseModel {
    private static final long serialVersionUID = 1368248727614631961L;
    /**
     * Equals the number of distinct values getItemType can return, which are 0, 1 and 2.
     */
    public static final int WEIBO_MEMBER_TYPE_COUNT = 3;
    /**
     * 用户数据类型
     */

    public interface WeiboMemberModelType {
        /**
         * getItemType and getType produce values 0 to 2; values 3 to 5 reach callers only when
         * header holds them and getType passes it on.
         */
        public int NO_ATTTENTION = 0;//未关注
        public int ATTENTIOND = 1;//已关注
        public int NO_REGISTER = 2;//未注册
        public int NO_ATTTENTION_HEADER = 3;//未关注（头部布局）
        public int ATTENTIOND_HEADER = 4;//已关注（头部布局）
        public int NO_REGISTER_HEADER = 5;//未注册（头部布局）
    }

    public long memberid;//用户id
    public String nickname;//用户网络昵称
    public String name;//用户别名
    public String avatar;//用户头像地址
    public int isfocus;//关注状态
    public int header;//头部类型，非0时作为类型返回
    public String mtype;//会员类型
    public String mtypename;//会员类型名字
    public String integral;//用户积分
    public int type;
    public int itemType;//布局类型

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String type) {
        this.mtype = type;
    }

    public String getMtypename() {
        return mtypename;
    }

    public void setMtypename(String name) {
        this.mtypename = name;
    }

    /**
     * A memberid of 0 gives 2, the unregistered layout, whatever isfocus holds. Otherwise isfocus
     * 0 or 3 gives NO_ATTTENTION and any other value, such as 1 or 2, gives ATTENTIOND. The
     * itemType field is not read.
     */
    public int getItemType() {
        if (memberid == 0) {
            return 2;//未注册（NO_REGISTER）
        } else {
            if (isfocus == 0 || isfocus == 3) {
                return WeiboMemberModelType.NO_ATTTENTION; //未关注（NO_ATTTENTION）
            } else {
                return WeiboMemberModelType.ATTENTIOND;
            }
        }
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns header whenever it is non-zero, for example 4 for an ATTENTIOND_HEADER row, and
     * otherwise the same result as getItemType; the type field is not read.
     */
    public int getType() {
        if (getHeader() != 0) {
            return getHeader();
        }

        if (memberid == 0) {
            return 2;
        } else {
            if (isfocus == 0 || isfocus == 3) {
                return WeiboMemberModelType.NO_ATTTENTION;
            } else {
                return WeiboMemberModelType.ATTENTIOND;
            }
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getMembernick() {
        return nickname;
    }

    public void setMembernick(String membernick) {
        this.nickname = membernick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberavatar() {
        return avatar;
    }

    public void setMemberavatar(String memberavatar) {
        this.avatar = memberavatar;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public int getHeader() {
        return header;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    /**
     * Returns null only for null input. memberid and isfocus also map an empty string to 0,
     * because getAsLong and getAsInt would throw on it. All reads share one try, so a failure
     * keeps the fields read before it and leaves the rest at Java defaults.
     */
    public static SXBaseModel initWithDataDic(JsonObject dic) {
        if (dic == null) {
            return null;
        }
        WeiboMemberModel model = new WeiboMemberModel();

        try {
            model.memberid = dic.get("memberid") == null || dic.get("memberid").isJsonNull() || dic.get("memberid").getAsString().equals("") ? 0 : (dic.get("memberid").getAsLong());
            model.nickname = dic.get("nickname") == null || dic.get("nickname").isJsonNull() ? "" : dic.get("nickname").getAsString();
            model.name = dic.get("name") == null || dic.get("name").isJsonNull() ? "" : dic.get("name").getAsString();
            model.avatar = dic.get("avatar") == null || dic.get("avatar").isJsonNull() ? "" : dic.get("avatar").getAsString();
            model.isfocus = dic.get("isfocus") == null || dic.get("isfocus").isJsonNull() || dic.get("isfocus").getAsString().equals("") ? 0 : dic.get("isfocus").getAsInt();
            model.mtype = dic.get("mtype") == null || dic.get("mtype").isJsonNull() ? "" : dic.get("mtype").getAsString();
            model.mtypename = dic.get("mtypename") == null || dic.get("mtypename").isJsonNull() ? "" : dic.get("mtypename").getAsString();
            model.integral = dic.get("integral") == null || dic.get("integral").isJsonNull() ? "" : dic.get("integral").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Map-based variant: numeric fields go through ConvertUtils and strings are taken as they are,
     * null for missing keys. mtype, mtypename and header are left unset, so getType falls back to
     * getItemType.
     */
    public static SXBaseModel initWithResultSet(Map<String, String> rs) {

        if (rs == null) {
            return null;
        }
        WeiboMemberModel model = new WeiboMemberModel();
        model.memberid = ConvertUtils.toLong(rs.get("memberid"));
        model.nickname = rs.get("nickname");
        model.name = rs.get("name");
        model.avatar = rs.get("avatar");
        model.isfocus = ConvertUtils.toInt(rs.get("isfocus"));
        model.integral = rs.get("integral");
        return model;
    }

    /**
     * Rows are equal when memberid matches, so all unregistered rows with memberid 0 compare equal
     * to one another.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WeiboMemberModel) {
            WeiboMemberModel wb = (WeiboMemberModel) obj;
            boolean isEquals = this.memberid == wb.memberid;
            return isEquals;
        }
        return super.equals(obj);
    }

    /**
     * Folds the 64-bit id into an int the way Long.hashCode does, which keeps it consistent with
     * equals.
     */
    @Override
    public int hashCode() {
        return (int) (memberid ^ (memberid >>> 32));
    }

}
