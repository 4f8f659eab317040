/*
 * One user recommended on the add-friends page: the user's id (recommendId), nickname, avatar and
 * the follow status code, which isRelation reads like UserBean's followStatus (0 none, 1 following,
 * 2 follower, 3 both).
 */
package com.yixia.xiaokaxiu.mvp.bean;

public class AddFriendsBean {

    private String recommendId;
    private String nickname;
    private String avatar;
    private int status;

    /**
     * The status code as one of UserBean's RELATION_ constants; unknown codes give RELATION_DEFAULT.
     */
    public int isRelation() {
        if (status == UserBean.RELATION_FOLLOW || status == UserBean.RELATION_FANS
                || status == UserBean.RELATION_FRIEND) {
            return status;
        }
        return UserBean.RELATION_DEFAULT;
    }

    public String getRecommendId() {
        return recommendId == null ? "" : recommendId;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
