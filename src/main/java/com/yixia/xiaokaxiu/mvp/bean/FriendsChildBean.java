/*
 * One contact from the address book match: the name in the contacts (thirdName), the matched
 * user's id (friendId) and avatar, and the follow status code (UserBean's followStatus values).
 */
package com.yixia.xiaokaxiu.mvp.bean;

public class FriendsChildBean {

    private String friendId;
    private String thirdName;
    private String avatar;
    private int status;

    public String getFriendId() {
        return friendId == null ? "" : friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getThirdName() {
        return thirdName == null ? "" : thirdName;
    }

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
