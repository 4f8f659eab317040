/*
 * One system notice in the message centre: id, title, text, sender icon and the time it was sent.
 */
package com.yixia.xiaokaxiu.mvp.bean;

/**
 * Every String getter here returns "" in place of a missing value, so a notice row can bind its
 * title, content and avatar without null checks.
 */
public class SystemBean {

    private String id;
    private String title;
    private String content;
    private String avatar;
    private long sendAt;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getSendAt() {
        // sendAt stays 0 when the reply carries no time. It is returned unconverted, so whatever
        // unit the server uses reaches the caller unchanged.
        return sendAt;
    }

    public void setSendAt(long sendAt) {
        this.sendAt = sendAt;
    }
}
