package com.yixia.xiaokaxiu.model;

/** Event posted when a video's praise or a member's follow state changes, so open pages refresh. */
public class ChoicenessEventBusModle {

    private long videoid;
    private int ispraise;
    private int praisecount;
    private long memberid;
    private int isfocus;

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    public void setIspraise(int ispraise) {
        this.ispraise = ispraise;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }
}
