/*
 * One comment or reply on a video as the server sends it: id, video, author, text with its @
 * marks, time, whether the current user may delete it, and for a top-level comment its reply count
 * and the replies loaded so far (never null, the comment dialog adds and removes in place). A reply
 * is flagged isReplyList and may name the reply it answers (replyTo). The node fields are set on
 * the client when a comment is picked as the target of a new reply: the row it sits in, the parent
 * comment id and the reply id.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class CommentBean {

    private String id;
    private String videoId;
    private String content;
    private long createdAt;
    private UserBean user;
    private List<AtDataBean> atInfo;
    private boolean isDeletable;
    private boolean isReplyList;
    private int replyCount;
    private List<CommentBean> replyList = new ArrayList<>();
    private CommentBean replyTo;

    private int nodePosition;
    private String nodeParentId;
    private String nodeReplyId;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId == null ? "" : videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<AtDataBean> getAtInfo() {
        return atInfo;
    }

    public void setAtInfo(List<AtDataBean> atInfo) {
        this.atInfo = atInfo;
    }

    public boolean isDeletable() {
        return isDeletable;
    }

    public void setDeletable(boolean deletable) {
        isDeletable = deletable;
    }

    @JSONField(name = "isReplyList")
    public boolean isReplyList() {
        return isReplyList;
    }

    /**
     * Named after the JSON key so that it does not share a property name with setReplyList.
     */
    @JSONField(name = "isReplyList")
    public void setIsReplyList(boolean isReplyList) {
        this.isReplyList = isReplyList;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<CommentBean> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentBean> replyList) {
        this.replyList = replyList == null ? new ArrayList<CommentBean>() : replyList;
    }

    public CommentBean getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(CommentBean replyTo) {
        this.replyTo = replyTo;
    }

    public int getNodePosition() {
        return nodePosition;
    }

    public void setNodePosition(int nodePosition) {
        this.nodePosition = nodePosition;
    }

    public String getNodeParentId() {
        return nodeParentId == null ? "" : nodeParentId;
    }

    public void setNodeParentId(String nodeParentId) {
        this.nodeParentId = nodeParentId;
    }

    public String getNodeReplyId() {
        return nodeReplyId == null ? "" : nodeReplyId;
    }

    public void setNodeReplyId(String nodeReplyId) {
        this.nodeReplyId = nodeReplyId;
    }
}
