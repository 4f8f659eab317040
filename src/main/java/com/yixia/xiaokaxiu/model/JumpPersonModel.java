package com.yixia.xiaokaxiu.model;

import java.io.Serializable;

/** Whose personal page to open: by id, or by nickname when it comes from an @name in a text. */
public class JumpPersonModel implements Serializable {
    private String memberid;
    private String memberavatar;
    private String membernickname;
    private boolean comment;

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMemberavatar() {
        return memberavatar;
    }

    public void setMemberavatar(String memberavatar) {
        this.memberavatar = memberavatar;
    }

    public String getMembernickname() {
        return membernickname;
    }

    public void setMembernickname(String membernickname) {
        this.membernickname = membernickname;
    }

    /** Set when the page is opened from an @name in a description or comment. */
    public void setComment(boolean comment) {
        this.comment = comment;
    }
}
