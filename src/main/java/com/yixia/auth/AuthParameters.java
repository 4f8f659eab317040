package com.yixia.auth;

/**
 * The member id and access token that an auth check sends.
 */
public class AuthParameters {
    private String memberid;
    private String accesstoken;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getAccesstoken() {
        return accesstoken;
    }

    public void setAccesstoken(String accesstoken) {
        this.accesstoken = accesstoken;
    }
}
