/*
 * Holds one like notification: who acted, when, and on which video. It is built either from a
 * cached string map or from a Gson JsonObject. Both factories return null for null input, and
 * otherwise return a new model filled through the setters, typed as SXBaseModel so callers must
 * cast to LikeModel. The JSON path sets every field. The map path leaves mtype, mtypename,
 * integral, width and height at null or zero.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

/**
 * 点赞 模型
 */
public class LikeModel extends SXBaseModel {

	private static final long serialVersionUID = 1368248727614631961L;
	/**
	 * 操作用户id
	 */
	public long memberid;
	/**
	 * 操作用户头像
	 */
	public String action_avatar;
	/**
	 * 操作用户名称
	 */
	public String action_nickname;
	/**
	 * 操作时间
	 */
	public String action_time;
	/**
	 * 视频封面
	 */
	private String cover;
	/**
	 * 视频id
	 */
	public long videoid;
	/**
	 * 语音id
	 */
	public long voiceid;
	/**
	 * 视频创建时间
	 */
	public long createtime;
	/**
	 * 动态地址
	 */
	public String linkurl;
	/**
	 * 点赞人数
	 */
	public int praisecount;
	/**
	 * 点赞类型
	 */
	public int videoType;
	/**
	 * 是否vip
	 */
	public String mtype;
	/**
	 * vip等级描述
	 */
	public String mtypename;
	/**
	 * 成就值
	 */
	public String integral;
	/**
	 * 视频宽度、高度
	 */
	private int width, height;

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

	/**
	 * Both factories fill memberid from the key "action_memberid", not "memberid".
	 */
	public void setMemberid(long memberid) {
		this.memberid = memberid;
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

	public int getVideoType() {
		return videoType;
	}

	/**
	 * Both factories fill videoType from the key "type".
	 */
	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * 实例化对象,缓存用
	 */
	public static SXBaseModel initWithResultSet(Map<String, String> map) {
		// String fields are copied as the map holds them, so an absent key leaves null, whereas
		// the JSON factory stores an empty string for the same case.
		if (map == null)
			return null;
		LikeModel model = new LikeModel();
		// Numeric values are converted with ConvertUtils; the cached row uses the same
		// "action_memberid" key as the JSON.
		model.setMemberid(ConvertUtils.parseLong(map.get("action_memberid")));
		model.setAction_avatar(map.get("action_avatar"));
		model.setAction_nickname(map.get("action_nickname"));
		model.setAction_time(map.get("action_time"));
		model.setCover(map.get("cover"));
		model.setLinkurl(map.get("linkurl"));
		model.setVideoid(ConvertUtils.parseLong(map.get("videoid")));
		model.setVoiceid(ConvertUtils.parseLong(map.get("voiceid")));
		model.setCreatetime(ConvertUtils.parseLong(map.get("createtime")));
		model.setPraisecount(ConvertUtils.parseInt(map.get("praisecount")));
		model.setVideoType(ConvertUtils.parseInt(map.get("type")));
		return model;
	}

	/**
	 * 实例化对象
	 */
	public static SXBaseModel initWithDateDic(JsonObject dict) {
		// Each key is checked for absence and for JsonNull before conversion. Gson returns null
		// for a missing key and throws when asked to convert a JsonNull.
		if (dict == null)
			return null;
		LikeModel model = new LikeModel();
		// The setters run in listing order inside one try. If "createtime" arrives as "abc",
		// getAsLong throws NumberFormatException and the trace is printed. The returned model then
		// has memberid through voiceid set, while createtime and every later field keep null or
		// zero.
		try {
			
			model.setMemberid(dict.get("action_memberid") == null || dict.get("action_memberid").isJsonNull() ? 0:dict.get("action_memberid").getAsLong());
			model.setAction_avatar(dict.get("action_avatar") == null || dict.get("action_avatar").isJsonNull() ? "":dict.get("action_avatar").getAsString());
			model.setAction_nickname(dict.get("action_nickname") == null || dict.get("action_nickname").isJsonNull() ? "":dict.get("action_nickname").getAsString());
			model.setAction_time(dict.get("action_time") == null || dict.get("action_time").isJsonNull() ? "":dict.get("action_time").getAsString());
			model.setCover(dict.get("cover") == null || dict.get("cover").isJsonNull() ? "":dict.get("cover").getAsString());
			model.setLinkurl(dict.get("linkurl") == null || dict.get("linkurl").isJsonNull() ? "":dict.get("linkurl").getAsString());
			model.setVideoid(dict.get("videoid") == null || dict.get("videoid").isJsonNull() ? 0:dict.get("videoid").getAsLong());
			model.setVoiceid(dict.get("voiceid") == null || dict.get("voiceid").isJsonNull() ? 0:dict.get("voiceid").getAsLong());
			model.setCreatetime(dict.get("createtime") == null || dict.get("createtime").isJsonNull() ? 0:dict.get("createtime").getAsLong());
			model.setPraisecount(dict.get("praisecount") == null || dict.get("praisecount").isJsonNull() ? 0:dict.get("praisecount").getAsInt());
			// An absent or null "type" gives videoType 0.
			model.setVideoType(dict.get("type") == null || dict.get("type").isJsonNull() ? 0:dict.get("type").getAsInt());
			model.setMtype(dict.get("mtype") == null || dict.get("mtype").isJsonNull() ? "":dict.get("mtype").getAsString());
			// width and height are filled only by this factory, so a model loaded from the map
			// keeps both at 0.
			model.setWidth(dict.get("width") == null || dict.get("width").isJsonNull() ? 0:dict.get("width").getAsInt());
			model.setHeight(dict.get("height") == null || dict.get("height").isJsonNull() ? 0:dict.get("height").getAsInt());
			model.setMtypename(dict.get("mtypename") == null || dict.get("mtypename").isJsonNull() ? "":dict.get("mtypename").getAsString());
			model.setIntegral(dict.get("integral") == null || dict.get("integral").isJsonNull() ? "":dict.get("integral").getAsString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The model is returned even after a caught exception, so a partly parsed like cannot be
		// told apart from a complete one.
		return model;
	}
}
