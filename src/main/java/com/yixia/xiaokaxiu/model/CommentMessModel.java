/*
 * Holds one comment-or-praise message: the member and the acting user's avatar and name, the
 * related video or voice, content, counts and cover size. initWithDateDic fills it from server
 * JSON. initWithResultSet fills it from a string map, reading mostly the same fields but not all.
 * The JSON and map paths differ in where action_time comes from. Both read the video type from the
 * key "type".
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

/**
 * 我的评论or赞的消息
 * 
 */
public class CommentMessModel extends SXBaseModel {

	/** serialVersionUID */
	private static final long serialVersionUID = 1368248727614631961L;

	/** 会员ID **/
	public long memberid;

	/** 会员头像 **/
	public String avatar;

	/** 会员昵称 **/
	public String nickname;
	/** 昵称及账号拥有者头像 **/
	public String action_avatar;

	/** 昵称及账号拥有者昵称 **/
	public String action_nickname;

	/** 动作时间 **/
	public String action_time;

	/** 封面 **/
	private String cover;

	/** 原视频ID **/
	public long videoid;

	/** 原语音ID **/
	public long voiceid;

	/** 创建时间 **/
	public long createtime;

	/** WEB转跳链接 **/
	public String linkurl;

	/** 积分值 **/
	public String integral;

	/** 回复或赞内容描述 **/
	private String content;

	/** 赞数量 **/
	public int praisecount;

	/** 类型 */
	public String mtype;

	/** 类型名称 */
	public String mtypename;

	/**
	 * Cover width as an int, 0 when the JSON lacks it; initWithResultSet never sets it.
	 */
	public int width;

	public int height;

	/**
	 * @return 视频封面宽
	 */
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 
	 * @return 视频封面高
	 */
	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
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

	public long getMemberid() {
		return memberid;
	}

	public void setMemberid(long memberid) {
		this.memberid = memberid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAction_avatar() {
		return action_avatar;
	}

	public void setAction_avatar(String action_avatar) {
		this.action_avatar = action_avatar;
	}

	public String getAction_nickname() {
		return action_nickname;
	}

	public void setAction_nickname(String action_nickname) {
		this.action_nickname = action_nickname;
	}

	public String getAction_time() {
		return action_time;
	}

	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public long getVideoid() {
		return videoid;
	}

	public void setVideoid(long videoid) {
		this.videoid = videoid;
	}

	public long getVoiceid() {
		return voiceid;
	}

	public void setVoiceid(long voiceid) {
		this.voiceid = voiceid;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public int getPraisecount() {
		return praisecount;
	}

	public void setPraisecount(int praisecount) {
		this.praisecount = praisecount;
	}

	/** 视频类型 */
	public int videoType;

	/** 视频类型 */
	public int getVideoType() {
		return videoType;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	/**
	 * Null input gives null; otherwise a model is always returned. Missing or JSON-null keys
	 * default to "" for strings and 0 for numbers. A conversion that throws stops the remaining
	 * reads, and those fields keep Java defaults.
	 */
	public static SXBaseModel initWithDateDic(JsonObject dictionary) {
		if (dictionary == null) {
			return null;
		}
		CommentMessModel dataModel = new CommentMessModel();
		try {
			dataModel.memberid = dictionary.get("memberid") == null || dictionary.get("memberid").isJsonNull() ? 0 : dictionary.get("memberid").getAsLong();
			dataModel.avatar = dictionary.get("avatar") == null || dictionary.get("avatar").isJsonNull() ? "" : dictionary.get("avatar").getAsString();
			dataModel.nickname = dictionary.get("nickname") == null || dictionary.get("nickname").isJsonNull() ? "" : dictionary.get("nickname").getAsString();

			dataModel.action_avatar = dictionary.get("action_avatar") == null || dictionary.get("action_avatar").isJsonNull() ? "" : dictionary.get("action_avatar").getAsString();

			dataModel.action_nickname = dictionary.get("action_nickname") == null || dictionary.get("action_nickname").isJsonNull() ? "" : dictionary.get("action_nickname").getAsString();

			// action_time has no key of its own here; it is the "createtime" value as text, while
			// createtime below reads the same key as a long. Example: "createtime": 1500 gives
			// action_time "1500" and createtime 1500.
			dataModel.action_time = dictionary.get("createtime") == null || dictionary.get("createtime").isJsonNull() ? "" : dictionary.get("createtime").getAsString();

			dataModel.cover = dictionary.get("cover") == null || dictionary.get("cover").isJsonNull() ? "" : dictionary.get("cover").getAsString();
			dataModel.content = dictionary.get("content") == null || dictionary.get("content").isJsonNull() ? "" : dictionary.get("content").getAsString();

			dataModel.linkurl = dictionary.get("linkurl") == null || dictionary.get("linkurl").isJsonNull() ? "" : dictionary.get("linkurl").getAsString();

			// getAsLong also takes a numeric string such as "42"; a non-numeric string throws into
			// the catch.
			dataModel.videoid = dictionary.get("videoid") == null || dictionary.get("videoid").isJsonNull() ? 0 : dictionary.get("videoid").getAsLong();
			dataModel.voiceid = dictionary.get("voiceid") == null || dictionary.get("voiceid").isJsonNull() ? 0 : dictionary.get("voiceid").getAsLong();
			dataModel.createtime = dictionary.get("createtime") == null || dictionary.get("createtime").isJsonNull() ? 0 : dictionary.get("createtime").getAsLong();

			dataModel.praisecount = dictionary.get("praisecount") == null || dictionary.get("praisecount").isJsonNull() ? 0 : dictionary.get("praisecount").getAsInt();

			// videoType is read from the key "type", not "videoType".
			dataModel.videoType = dictionary.get("type") == null || dictionary.get("type").isJsonNull() ? 0 : dictionary.get("type").getAsInt();

			// mtype and mtypename are filled only on this JSON path; initWithResultSet leaves them
			// null.
			dataModel.mtype = dictionary.get("mtype") == null || dictionary.get("mtype").isJsonNull() ? "" : dictionary.get("mtype").getAsString();
			dataModel.mtypename = dictionary.get("mtypename") == null || dictionary.get("mtypename").isJsonNull() ? "" : dictionary.get("mtypename").getAsString();
			dataModel.integral = dictionary.get("integral") == null || dictionary.get("integral").isJsonNull() ? "" : dictionary.get("integral").getAsString();
			// width and height come last, so any earlier conversion failure leaves them at 0.
			dataModel.width = dictionary.get("width") == null || dictionary.get("width").isJsonNull() ? 0 : dictionary.get("width").getAsInt();
			dataModel.height = dictionary.get("height") == null || dictionary.get("height").isJsonNull() ? 0 : dictionary.get("height").getAsInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataModel;
	}

	/**
	 * Numeric fields go through ConvertUtils and string fields copy map values as-is, so absent
	 * keys give null. Unlike the JSON path, action_time is read from its own "action_time" key.
	 * mtype, mtypename, width and height are not read.
	 */
	public static SXBaseModel initWithResultSet(Map<String, String> resultSet) {
		if (resultSet == null) {
			return null;
		}
		CommentMessModel dataModel = new CommentMessModel();
		dataModel.memberid = ConvertUtils.toLong(resultSet.get("memberid"));
		dataModel.avatar = resultSet.get("avatar");
		dataModel.nickname = resultSet.get("nickname");
		dataModel.action_avatar = resultSet.get("action_avatar");
		dataModel.action_nickname = resultSet.get("action_nickname");
		dataModel.action_time = resultSet.get("action_time");
		dataModel.cover = resultSet.get("cover");
		dataModel.content = resultSet.get("content");
		dataModel.linkurl = resultSet.get("linkurl");
		dataModel.videoid = ConvertUtils.toLong(resultSet.get("videoid"));
		dataModel.voiceid = ConvertUtils.toLong(resultSet.get("voiceid"));
		dataModel.createtime = ConvertUtils.toLong(resultSet.get("createtime"));
		dataModel.praisecount = ConvertUtils.toInt(resultSet.get("praisecount"));
		// Same "type" key as the JSON path, so both paths set videoType from one stored name.
		dataModel.videoType = ConvertUtils.toInt(resultSet.get("type"));

		dataModel.integral = resultSet.get("integral");

		return dataModel;
	}

	/**
	 * Static accessor that returns the class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
