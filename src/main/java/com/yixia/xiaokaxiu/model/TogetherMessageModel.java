/*
 * Holds one co-shoot message, with the member and video it concerns, both members' avatars and
 * nicknames, a time, a message type and an integral flag. initWithDateDic is the only builder
 * shown. It maps same-named JSON keys onto the fields and uses 0 for numbers and "" for strings
 * when a key is missing or JSON null.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

/**
 * 合拍消息实体
 * 
 */
public class TogetherMessageModel extends SXBaseModel {

    private static final long serialVersionUID = 4383744596013078294L;
    public long memberid;// 正在合拍的会员id
    public long videoid;// 视频id
    private String avatar;// 正在合拍的头像
    private String nickname;// 正在合拍的昵称
    private long createtime;// 合拍的创建时间
    /**
     * Kept as a String even though the codes are numbers. A JSON number 5 is read through
     * getAsString and stored as "5", so comparisons must use strings.
     */
    private String mtype;// 0全部， 1@我的，2转发，3点赞，4评论，5合拍
    private String cover;// 视频第一帧
    /**
     * Public like memberid and videoid, so it can be read directly or through getIntegral.
     */
    public String integral; // 是否积分

    public long getMemberid() {
        return memberid;
    }

    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    public long getVideoid() {
        return videoid;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    /**
     * @return the avatar正在合拍的头像
     */
    public String getAvatar() {
        return avatar;
    }

    /**
     * @param avatar
     *            the avatar to set正在合拍的头像
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @return the nickname正在合拍的昵称
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * @param nickname
     *            the nickname to set正在合拍的昵称
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @return the createtime合拍的创建时间
     */
    public long getCreatetime() {
        return createtime;
    }

    /**
     * @param createtime
     *            the createtime to set合拍的创建时间
     */
    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    /**
     * @return the cover视频第一帧
     */
    public String getCover() {
        return cover;
    }

    /**
     * @param cover
     *            the cover to set视频第一帧
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Neither initWithDateDic nor any accessor here touches this field, so it stays null unless
     * set by reflection or a subclass.
     */
    private VideoModel videoModel;// 视频实体

    /** 合拍人的字段 */
    private String cmember_avatar;// 合拍人的头像
    private String cmember_nickname;// 合拍人昵称

    public String getCmember_avatar() {
        return cmember_avatar;
    }

    public void setCmember_avatar(String cmember_avatar) {
        this.cmember_avatar = cmember_avatar;
    }

    public String getCmember_nickname() {
        return cmember_nickname;
    }

    public void setCmember_nickname(String cmember_nickname) {
        this.cmember_nickname = cmember_nickname;
    }

    /**
     * @return the mtype0全部， 1@我的，2转发，3点赞，4评论，5合拍
     */
    public String getMtype() {
        return mtype;
    }

    /**
     * @param mtype
     *            the mtype to set0全部， 1@我的，2转发，3点赞，4评论，5合拍
     */
    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    /**
     * 是否有积分
     * 
     * @return 是否有积分
     */
    public String getIntegral() {
        return integral;
    }

    /**
     * 设置是否有积分
     * 
     * @param integral
     *            是否有积分
     */
    public void setIntegral(String integral) {
        this.integral = integral;
    }

    /**
     * 解析数据
     * 
     * @param dataObject
     *            数据实体
     * @return TogetherMessageModel 解析后的实体
     */
    public static TogetherMessageModel initWithDateDic(JsonObject dataObject) {
        // A null input gives null, so callers must check before use.
        if (null == dataObject) {
            return null;
        }
        TogetherMessageModel model = new TogetherMessageModel();
        // Fields are read in order inside one try. An exception, such as getAsLong on a
        // non-numeric memberid, leaves that field and all later ones at their Java defaults (null
        // or 0), not "".
        try {
            // Both a missing key (get returns null) and an explicit JSON null map to 0. For
            // example, {"memberid":null} gives memberid 0.
            model.memberid = dataObject.get("memberid") == null || dataObject.get("memberid").isJsonNull() ? 0
                    : dataObject.get("memberid").getAsLong();
            model.videoid = dataObject.get("videoid") == null || dataObject.get("videoid").isJsonNull() ? 0
                    : dataObject.get("videoid").getAsLong();

            model.avatar = dataObject.get("avatar") == null || dataObject.get("avatar").isJsonNull() ? ""
                    : dataObject.get("avatar").getAsString();
            model.mtype = dataObject.get("mtype") == null || dataObject.get("mtype").isJsonNull() ? ""
                    : dataObject.get("mtype").getAsString();
            model.nickname = dataObject.get("nickname") == null || dataObject.get("nickname").isJsonNull() ? ""
                    : dataObject.get("nickname").getAsString();

            model.createtime = dataObject.get("createtime") == null || dataObject.get("createtime").isJsonNull() ? 0
                    : dataObject.get("createtime").getAsLong();

            model.cover = dataObject.get("cover") == null || dataObject.get("cover").isJsonNull() ? ""
                    : dataObject.get("cover").getAsString();

            model.cmember_avatar = dataObject.get("cmember_avatar") == null || dataObject.get("cmember_avatar").isJsonNull() ? ""
                    : dataObject.get("cmember_avatar").getAsString();
            model.cmember_nickname = dataObject.get("cmember_nickname") == null || dataObject.get("cmember_nickname").isJsonNull() ? ""
                    : dataObject.get("cmember_nickname").getAsString();
            model.integral = dataObject.get("integral") == null || dataObject.get("integral").isJsonNull() ? ""
                    : dataObject.get("integral").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For any non-null input the model is returned, even when parsing stopped partway.
        return model;
    }
}
