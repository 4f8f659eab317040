/*
 * Holds one entry of an about-me list: a member, the acting user, a time, media ids, counts and
 * type labels. Two static factories build it, one from a Gson JsonObject and one from a string map
 * keyed by column name. The JSON factory replaces missing or null fields with "" or 0. The map
 * factory copies strings as they come and passes numeric columns through ConvertUtils. The getters
 * and setters only read and write the fields.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

/**
 * 
 * 与我相关model
 * 
 */
public class AboutMeModel extends SXBaseModel {

	private static final long serialVersionUID = 1368248727614631961L;
	public String mtype;
	public String mtypename;
	public long memberid;
	public String avatar;
	public String nickname;
	public String action_avatar;
	public String action_nickname;
	public String action_time;
	/**
	 * Private, unlike most fields, so outside code reaches it only through getCover and setCover;
	 * both factories still write it directly.
	 */
	private String cover;
	public long videoid;
	public long voiceid;
	public long createtime;
	public String linkurl;
	public int praisecount;
	public String integral;
	public int width;
	public int height;
	/**
	 * Private like cover; the factories fill it from the "content" key.
	 */
	private String content;
	/**
     * 视频类型
     */
	public int videoType;

	/**
	 * 获取mtype
	 * 
	 * @return
	 */
	public String getMtype() {
		return mtype;
	}

	/**
	 * 设置mtype
	 * 
	 * @param mtype
	 */
	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	/**
	 * 获取类型名称
	 * 
	 * @return
	 */
	public String getMtypename() {
		return mtypename;
	}

	/**
	 * 	设置类型名称
	 */
	public void setMtypename(String mtypename) {
		this.mtypename = mtypename;
	}

	/**
	 * 	获取账号ID
	 */
	public long getMemberid() {
		return memberid;
	}

	/**
	 * 	设置账号ID
	 */
	public void setMemberid(long memberid) {
		this.memberid = memberid;
	}

	/**
	 * 	获取头像地址
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * 	设置头像地址
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * 	获取昵称
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * 设置昵称
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 获取操作人头像
	 */
	public String getAction_avatar() {
		return action_avatar;
	}

	/**
	 * 设置操作人头像
	 */
	public void setAction_avatar(String action_avatar) {
		this.action_avatar = action_avatar;
	}

	/**
	 * 获取操作人昵称
	 */
	public String getAction_nickname() {
		return action_nickname;
	}

	/**
	 * 设置操作人昵称
	 */
	public void setAction_nickname(String action_nickname) {
		this.action_nickname = action_nickname;
	}

	/**
	 * 获取操作时间
	 */
	public String getAction_time() {
		return action_time;
	}

	/**
	 * 设置操作时间
	 */
	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}

	/**
	 * 获取封面
	 */
	public String getCover() {
		return cover;
	}

	/**
	 * 设置封面
	 */
	public void setCover(String cover) {
		this.cover = cover;
	}

	/**
	 * 获取视频ID
	 */
	public long getVideoid() {
		return videoid;
	}

	/**
	 * 设置视频ID
	 */
	public void setVideoid(long videoid) {
		this.videoid = videoid;
	}

	/**
	 * 获取voiceid
	 */
	public long getVoiceid() {
		return voiceid;
	}

	/**
	 * 设置voiceid
	 */
	public void setVoiceid(long voiceid) {
		this.voiceid = voiceid;
	}

	/**
	 * 获取发布时间
	 */
	public long getCreatetime() {
		return createtime;
	}

	/**
	 * 设置发布时间
	 */
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	/**
	 * 	获取链接地址
	 */
	public String getLinkurl() {
		return linkurl;
	}

	/**
	 * 设置链接地址
	 */
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	/**
	 * 获取赞数量
	 */
	public int getPraisecount() {
		return praisecount;
	}

	/**
	 * 设置赞数量
	 */
	public void setPraisecount(int praisecount) {
		this.praisecount = praisecount;
	}

	/**
	 * 获取视频类型
	 */
	public int getVideoType() {
		return videoType;
	}

	/**
	 * 设置视频类型
	 */
	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	/**
	 * 获取正文内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 设置正文内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获取积分
	 *
	 */
	public String getIntegral() {
		return integral;
	}
	
	/**
	 * 设置积分
	 * @param integral
	 */
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	
	public int getHeight() {
		return height;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 初始化相关数据
	 * 
	 * @param jsonObject
	 * @return
	 */
	public static SXBaseModel initWithDateDic(JsonObject jsonObject) {
		// A null input gives null rather than an empty model.
		if (jsonObject == null) {
			return null;
		}
		AboutMeModel model = new AboutMeModel();
		// The whole parse sits in one try, so a value that can't be converted stops it at that
		// field; for example "abc" under memberid makes getAsLong throw NumberFormatException. The
		// model is still returned, with the fields before that point set and the later ones left
		// at Java defaults: null for strings, 0 for numbers.
		try {
			// Every field repeats this rule: an absent key (get returns null) or an explicit JSON
			// null gives 0 or "". Otherwise Gson converts the value, so the string "12" still
			// yields 12.
			model.memberid = jsonObject.get("memberid") == null || jsonObject.get("memberid").isJsonNull() ? 0 : jsonObject
					.get("memberid").getAsLong();
			model.avatar = jsonObject.get("avatar") == null
					|| jsonObject.get("avatar").isJsonNull() ? "" : jsonObject
					.get("avatar").getAsString();
			model.nickname = jsonObject.get("nickname") == null
					|| jsonObject.get("nickname").isJsonNull() ? "" : jsonObject
					.get("nickname").getAsString();
			model.action_avatar = jsonObject.get("action_avatar") == null
					|| jsonObject.get("action_avatar").isJsonNull() ? ""
					: jsonObject.get("action_avatar").getAsString();
			model.action_nickname = jsonObject.get("action_nickname") == null
					|| jsonObject.get("action_nickname").isJsonNull() ? ""
					: jsonObject.get("action_nickname").getAsString();
			model.action_time = jsonObject.get("action_time") == null
					|| jsonObject.get("action_time").isJsonNull() ? ""
					: jsonObject.get("action_time").getAsString();
			model.cover = jsonObject.get("cover") == null
					|| jsonObject.get("cover").isJsonNull() ? "" : jsonObject
					.get("cover").getAsString();
			model.content = jsonObject.get("content") == null
					|| jsonObject.get("content").isJsonNull() ? "" : jsonObject
					.get("content").getAsString();
			model.linkurl = jsonObject.get("linkurl") == null
					|| jsonObject.get("linkurl").isJsonNull() ? "" : jsonObject
					.get("linkurl").getAsString();
			model.videoid = jsonObject.get("videoid") == null || jsonObject.get("videoid").isJsonNull() ? 0 : jsonObject
					.get("videoid").getAsLong();
			model.voiceid = jsonObject.get("voiceid") == null || jsonObject.get("voiceid").isJsonNull() ? 0 : jsonObject
					.get("voiceid").getAsLong();
			model.createtime = jsonObject.get("createtime") == null
					|| jsonObject.get("createtime").isJsonNull() ? 0
					: jsonObject.get("createtime").getAsLong();
			model.praisecount = jsonObject.get("praisecount") == null
					|| jsonObject.get("praisecount").isJsonNull() ? 0
					: jsonObject.get("praisecount").getAsInt();
			// The key is "type", and its integer goes into videoType.
			model.videoType = jsonObject.get("type") == null || jsonObject.get("type").isJsonNull() ? 0 : jsonObject
					.get("type").getAsInt();
			model.width = jsonObject.get("width") == null
					|| jsonObject.get("width").isJsonNull() ? 0
					: jsonObject.get("width").getAsInt();
			model.height = jsonObject.get("height") == null
					|| jsonObject.get("height").isJsonNull() ? 0
					: jsonObject.get("height").getAsInt();
			model.mtype = jsonObject.get("mtype") == null
					|| jsonObject.get("mtype").isJsonNull() ? "" : jsonObject
					.get("mtype").getAsString();
			model.mtypename = jsonObject.get("mtypename") == null
					|| jsonObject.get("mtypename").isJsonNull() ? "" : jsonObject
					.get("mtypename").getAsString();
			// integral stays text, so a JSON number 50 is stored as "50".
			model.integral = jsonObject.get("integral") == null
					|| jsonObject.get("integral").isJsonNull() ? "" : jsonObject
					.get("integral").getAsString();
		} catch (Exception e) {
			// The error is only printed, and the caller gets the model either way.
			e.printStackTrace();
		}
		return (SXBaseModel) model;
	}

	/**
	 * 从结果集初始化
	 * 
	 * @param resultSet
	 * @return
	 */
	public static SXBaseModel initWithResultSet(Map<String, String> resultSet) {
		// A null map gives null.
		if (resultSet == null) {
			return null;
		}

		AboutMeModel model = new AboutMeModel();
		// Numeric columns go through ConvertUtils. String columns are copied as they are, so a
		// missing key leaves that field null here, not the "" the JSON factory uses.
		model.memberid = unnamed.ConvertUtils.toLong(resultSet
				.get("memberid"));
		model.avatar = resultSet.get("avatar");

		model.nickname = resultSet.get("nickname");
		model.action_avatar = resultSet.get("action_avatar");
		model.action_nickname = resultSet.get("action_nickname");
		model.action_time = resultSet.get("action_time");
		model.cover = resultSet.get("cover");
		model.content = resultSet.get("content");
		model.linkurl = resultSet.get("linkurl");
		model.videoid = unnamed.ConvertUtils.toLong(resultSet
				.get("videoid"));
		model.voiceid = unnamed.ConvertUtils.toLong(resultSet
				.get("voiceid"));
		model.createtime = unnamed.ConvertUtils.toLong(resultSet
				.get("createtime"));
		model.praisecount = unnamed.ConvertUtils.toInt(resultSet
				.get("praisecount"));
		// The "type" column feeds videoType, the same as in the JSON factory.
		model.videoType = unnamed.ConvertUtils.toInt(resultSet
				.get("type"));
		model.integral = resultSet.get("integral");
		// width, height, mtype and mtypename are not read from the map, so they keep 0 or null on
		// this path.
		return (SXBaseModel) model;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
