/*
 * One message that someone followed the current user: the record id and the follower, whose
 * followAt is the time of the follow.
 */
package com.yixia.xiaokaxiu.mvp.bean;

public class FansBean {

    private String id;
    private UserBean user;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }
}
