package com.yixia.account.bean.response;

/** The answer of a login: the member's id, its access token, and 1 in openLoginFirst when the account was just created. */
public class YXLoginBean extends YXAccountBean {
    private long memberid;
    private String accesstoken;
    private int openLoginFirst;

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }

    public int getOpenLoginFirst() {
        return openLoginFirst;
    }

    public void setOpenLoginFirst(int openLoginFirst) {
        this.openLoginFirst = openLoginFirst;
    }
}
