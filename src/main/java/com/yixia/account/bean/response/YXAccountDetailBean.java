/*
 * Plain data holder that adds profile detail fields to the inherited account info: ids, icon,
 * follow and fan counts, talent fields, location, relation and phone-binding state. Each setter
 * stores its value as given, with no checks, so null strings and negative counts are kept
 * unchanged.
 */
package com.yixia.account.bean.response;

import com.yixia.account.bean.YXAccountInfoBean;

public class YXAccountDetailBean extends YXAccountInfoBean {
    private long memberid;

    private String icon;
    //对应关注数
    private long followsCount;
    //对应粉丝数
    private long fansCount;

    private int talenttype;

    private String talentname;

    //国家
    private String country;

    //省
    private String province;

    private int isenumber;

    private int relation;

    //是否绑定手机号
    private int isBindMobile;

    //手机号
    private String mobile;

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public long getFollowsCount() {
        return followsCount;
    }

    public void setFollowsCount(long followsCount) {
        this.followsCount = followsCount;
    }

    public long getFansCount() {
        return fansCount;
    }

    public void setFansCount(long fansCount) {
        this.fansCount = fansCount;
    }

    public int getTalenttype() {
        return talenttype;
    }

    public void setTalenttype(int talenttype) {
        this.talenttype = talenttype;
    }

    public String getTalentname() {
        return talentname;
    }

    public void setTalentname(String talentname) {
        this.talentname = talentname;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getIsenumber() {
        return isenumber;
    }

    public void setIsenumber(int isenumber) {
        this.isenumber = isenumber;
    }

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public int getIsBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(int isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Strings are wrapped in single quotes and numbers are printed bare. A null string prints as
     * 'null' through string concatenation. Only fields declared in this class are listed, not the
     * inherited ones.
     */
    @Override
    public String toString() {
        return "YXAccountDetailBean{" +
                "memberid=" + memberid +
                ", icon='" + icon + '\'' +
                ", followsCount=" + followsCount +
                ", fansCount=" + fansCount +
                ", talenttype=" + talenttype +
                ", talentname='" + talentname + '\'' +
                ", country='" + country + '\'' +
                ", province='" + province + '\'' +
                ", isenumber=" + isenumber +
                ", relation=" + relation +
                ", isBindMobile=" + isBindMobile +
                ", mobile='" + mobile + '\'' +
                '}';
    }
}
