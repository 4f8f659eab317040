/*
 * List item that carries a set of string and numeric fields through plain accessors. getItemType
 * reports 1005 unless setItemType changes it, which sets this item apart from the other
 * ListBaseModel subclasses held in the same lists.
 */
package com.yixia.xiaokaxiu.net2.data;

public class ListTopicModel extends ListBaseModel {
    /**
     * Each instance has its own value, so changing it on one item leaves the others at 1005.
     */
    private int itemType = 1005;

    private String title;
    private String recdesc;
    /**
     * Stored as an int, while eventid below is a long, so values beyond the int range cannot be
     * held here.
     */
    private int topicid;
    private long eventid;
    private int type;
    private int toptype;
    /**
     * Kept as the raw string; nothing in this class parses or compares it.
     */
    private String expiretime;
    private String cover;
    /**
     * Held as a String, unlike the numeric topicid and eventid fields.
     */
    private String memberid;
    private String nickname;
    private String avatar;
    /**
     * A plain int counter with no bounds check; it stays 0 if it is never set.
     */
    private int opusnum;

    /**
     * None of the accessors validate or transform their values, so strings may be null and numbers
     * stay at zero until they are set.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRecdesc() {
        return recdesc;
    }

    public void setRecdesc(String recdesc) {
        this.recdesc = recdesc;
    }

    public int getTopicid() {
        return topicid;
    }

    public void setTopicid(int topicid) {
        this.topicid = topicid;
    }

    public long getEventid() {
        return eventid;
    }

    public void setEventid(long eventid) {
        this.eventid = eventid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getToptype() {
        return toptype;
    }

    public void setToptype(int toptype) {
        this.toptype = toptype;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getOpusnum() {
        return opusnum;
    }

    public void setOpusnum(int opusnum) {
        this.opusnum = opusnum;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
