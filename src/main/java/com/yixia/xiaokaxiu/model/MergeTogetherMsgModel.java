package com.yixia.xiaokaxiu.model;

import java.io.Serializable;

/** One "together" message: who made it (member id, nickname, avatar, certification type), its text and time (seconds), and the video it points at (id, cover, size). */
public class MergeTogetherMsgModel implements Serializable {
    private long memberid;
    private String nickname;
    private String avatar;
    private String mtype;
    private String content;
    private long createtime;
    private String cover;
    private long videoid;
    private int width;
    private int height;

    public long getMemberid() {
        return memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMtype() {
        return mtype;
    }

    public String getContent() {
        return content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public String getCover() {
        return cover;
    }

    public long getVideoid() {
        return videoid;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
