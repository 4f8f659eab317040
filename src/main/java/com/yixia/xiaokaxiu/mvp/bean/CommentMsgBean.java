/*
 * One message that someone commented on a video of the current user (msgType 3) or replied to a
 * comment: who, which video, the text and when.
 */
package com.yixia.xiaokaxiu.mvp.bean;

public class CommentMsgBean {

    private String id;
    private int msgType;
    private UserBean sender;
    private VideoBean video;
    private String content;
    private long createdAt;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public UserBean getSender() {
        return sender;
    }

    public void setSender(UserBean sender) {
        this.sender = sender;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
