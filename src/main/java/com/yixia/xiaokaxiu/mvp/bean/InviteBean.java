/*
 * One invite record: the user who signed up with the current user's invite code, and when.
 */
package com.yixia.xiaokaxiu.mvp.bean;

public class InviteBean {

    private String id;
    private UserBean child;
    private long createdAt;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserBean getChild() {
        return child;
    }

    public void setChild(UserBean child) {
        this.child = child;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}
