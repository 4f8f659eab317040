/*
 * Holds one comment on a video, built either from a Gson JsonObject by initWithDataDic or from a
 * string map by initWithResultSet. Both factories return null for a null input and otherwise a new
 * instance. The JSON path fills more fields than the map path, and uses 0, "" or "0" for keys that
 * are missing or JSON null. The map path leaves every field it does not read at its Java default.
 * Flags such as isLocalAdd, isSelected, currentLikeNum and lineType are set only through setters,
 * never by either factory, and isblack is stored as a string but exposed as an int by getIsblack.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;
import unnamed.StringUtil;

public class CommentModel extends SXBaseModel {
    private static final long serialVersionUID = 1368248727614631961L;
    public long id;
    public long memberid;
    public long videoid;
    public String content;
    public String nickname;
    public String avatar;
    public long createtime;
    public long praises;

    public String mtype;
    public String mtypename;
    public String integral;

    public int lineType = 0;

    private boolean isLocalAdd;// 是否是本地add的

    private long currentLikeNum;// 当前点赞次数
    /**
     * Kept as the raw string from JSON; no getter returns it as text, since getIsblack converts it
     * to an int.
     */
    private String isblack;// 是否黑名单成员
    private String wblink;
    private String h5link;// h5的连接
    private String type;

    private boolean isSelected;// 是否被选中

    /* 当前视频的视频作者id */
    private int videoMemberId;

    public int getVideoMemberId() {
        return videoMemberId;
    }

    public void setVideoMemberId(int videoMemberId) {
        this.videoMemberId = videoMemberId;
    }

    public boolean isLocalAdd() {
        return isLocalAdd;
    }

    public void setLocalAdd(boolean isLocalAdd) {
        this.isLocalAdd = isLocalAdd;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }

    public String getMtypename() {
        return mtypename;
    }

    public void setMtypename(String mtypename) {
        this.mtypename = mtypename;
    }

    public long getId() {
        return id;
    }

    public long getVideoid() {
        return videoid;
    }

    public long getMemberid() {
        return memberid;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getCreatetime() {
        return createtime;
    }

    public long getPraises() {
        return praises;
    }

    public int getLineType() {
        return lineType;
    }

    /**
     * @param id the id to set
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * @param videoid the videoid to set
     */
    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    /**
     * @param memberid the memberid to set
     */
    public void setMemberid(long memberid) {
        this.memberid = memberid;
    }

    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @param nickname the nickname to set
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * @param createtime the createtime to set
     */
    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    /**
     * @param praises the praises to set
     */
    public void setPraises(long praises) {
        this.praises = praises;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public long getCurrentLikeNum() {
        return currentLikeNum;
    }

    public void setCurrentLikeNum(long currentLikeNum) {
        this.currentLikeNum = currentLikeNum;
    }

    /**
     * Returns 0 when StringUtil.isEmpty reports the stored string empty, which includes the ""
     * that initWithDataDic stores for a missing or JSON-null key. Any other value is passed to
     * ConvertUtils.toInt and its result is returned as is.
     */
    public int getIsblack() {
        if (StringUtil.isEmpty(isblack))
            return 0;
        return ConvertUtils.toInt(isblack);
    }

    public void setIsblack(String isblack) {
        this.isblack = isblack;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWblink() {
        return wblink;
    }

    public void setWblink(String wblink) {
        this.wblink = wblink;
    }

    public String getH5link() {
        return h5link;
    }

    public void setH5link(String h5link) {
        this.h5link = h5link;
    }

    /**
     * A missing key and a JSON null are treated alike. Each field reads its same-named key, except
     * videoMemberId, which reads video_memberid.
     */
    public static SXBaseModel initWithDataDic(JsonObject dataDic) {
        if (dataDic == null)
            return null;

        CommentModel model = new CommentModel();
        // One try block covers every read. If a value cannot be converted, the stack trace is
        // printed and the partly filled model is still returned. For example, if "id" holds "abc",
        // getAsLong throws NumberFormatException, and every field after the failing one keeps its
        // Java default (0 or null) rather than the "" or "0" fallbacks.
        try {
            model.id = (dataDic.get("id") == null || dataDic.get("id").isJsonNull()) ? 0 : dataDic.get("id").getAsLong();
            model.memberid = (dataDic.get("memberid") == null || dataDic.get("memberid").isJsonNull()) ? 0 : dataDic.get("memberid").getAsLong();
            model.videoid = (dataDic.get("videoid") == null || dataDic.get("videoid").isJsonNull()) ? 0 : dataDic.get("videoid").getAsLong();

            model.content = (dataDic.get("content") == null || dataDic.get("content").isJsonNull()) ? "" : dataDic.get("content").getAsString();
            model.nickname = (dataDic.get("nickname") == null || dataDic.get("nickname").isJsonNull()) ? "" : dataDic.get("nickname").getAsString();
            model.avatar = (dataDic.get("avatar") == null || dataDic.get("avatar").isJsonNull()) ? "" : dataDic.get("avatar").getAsString();

            model.createtime = (dataDic.get("createtime") == null || dataDic.get("createtime").isJsonNull()) ? 0 : dataDic.get("createtime").getAsLong();

            model.praises = (dataDic.get("praises") == null || dataDic.get("praises").isJsonNull()) ? 0 : dataDic.get("praises").getAsLong();

            model.mtype = (dataDic.get("mtype") == null || dataDic.get("mtype").isJsonNull()) ? "0" : dataDic.get("mtype").getAsString();
            model.mtypename = (dataDic.get("mtypename") == null || dataDic.get("mtypename").isJsonNull()) ? "" : dataDic.get("mtypename").getAsString();

            model.integral = (dataDic.get("integral") == null || dataDic.get("integral").isJsonNull()) ? "" : dataDic.get("integral").getAsString();

            model.isblack = (dataDic.get("isblack") == null || dataDic.get("isblack").isJsonNull()) ? "" : dataDic.get("isblack")
                    .getAsString();

            model.wblink = (dataDic.get("wblink") == null || dataDic.get("wblink").isJsonNull()) ? "" : dataDic.get("wblink").getAsString();
            model.h5link = (dataDic.get("h5link") == null || dataDic.get("h5link").isJsonNull()) ? "" : dataDic.get("h5link").getAsString();
            model.type = (dataDic.get("type") == null || dataDic.get("type").isJsonNull()) ? "0" : dataDic.get("type").getAsString();
            // The JSON key is video_memberid rather than the field name, and getAsInt narrows it
            // to int, unlike the long memberid above.
            model.videoMemberId = (dataDic.get("video_memberid") == null || dataDic.get("video_memberid").isJsonNull()) ? 0 : dataDic.get("video_memberid")
                    .getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * A null map gives null. Only nine fields are set here. mtype, mtypename, type, isblack,
     * wblink and h5link stay null, and string values are stored as the map gives them, so a
     * missing key leaves that field null rather than "".
     */
    public static SXBaseModel initWithResultSet(Map<String, String> rs) {
        if (rs == null) {
            return null;
        }

        CommentModel model = new CommentModel();
        model.id = ConvertUtils.toLong(rs.get("id"));
        model.memberid = ConvertUtils.toLong(rs.get("memberid"));
        model.videoid = ConvertUtils.toLong(rs.get("videoid"));

        model.nickname = rs.get("nickname");
        model.avatar = rs.get("avatar");

        model.content = rs.get("content");
        model.createtime = ConvertUtils.toLong(rs.get("createtime"));
        // The map key here is "praise", singular, while the JSON path reads "praises".
        model.praises = ConvertUtils.toLong(rs.get("praise"));
        model.integral = rs.get("integral");
        return model;
    }
}
