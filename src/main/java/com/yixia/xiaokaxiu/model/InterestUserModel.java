/*
 * Holds one recommended user and builds it either from a cached string map or from a Gson
 * JsonObject. Both static factories return null for null input, and otherwise return a new model
 * filled through the setters. The map path reads fewer keys than the JSON path. A model built from
 * cache therefore keeps null for mtype, mtypename and desc, and zero for fanstotal. The JSON path
 * replaces missing or JSON-null keys with an empty string or zero.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

/**
 * 推荐好友
 */
public class InterestUserModel extends SXBaseModel{

	private static final long serialVersionUID = 1368248727614631961L;

	/**
	 * 用户id
	 */
	public long memberid; 
	/**
	 * 用户名称
	 */
	public String nickname;
	/**
	 * 用户头像
	 */
	public String avatar;
	/**
	 * 是否已经关注(0未关注，1已关注）
	 */
	public int isfocus;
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
	 * 视频个数
	 */
	public int videocount;
	/**
	 * 用户获赞个数
	 */
	public int member_praise;
	/**
	 * 用户粉丝数
	 */
	public int fanstotal;
	/**
	 * 描述
	 */
	private String desc;
	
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
	public long getMemberid() {
		return memberid;
	}
	/**
	 * 用户id
	 */
	public void setMemberid(long memberid) {
		this.memberid = memberid;
	}
	public String getAvatar() {
		return avatar;
	}
	/**
	 * 用户头像
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getNickname() {
		return nickname;
	}
	/**
	 * 用户名称
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getIsfocus() {
		return isfocus;
	}
	/**
	 * 是否关注(0 未关注 1已关注)
	 */
	public void setIsfocus(int isfocus) {
		this.isfocus = isfocus;
	}
	public int getVideocount() {
		return videocount;
	}
	/**
	 * 视频个数
	 */
	public void setVideocount(int videocount) {
		this.videocount = videocount;
	}
	public int getMember_praise() {
		return member_praise;
	}
	/**
	 * 用户获赞个数
	 */
	public void setMember_praise(int member_praise) {
		this.member_praise = member_praise;
	}
	public int getFanstotal() {
		return fanstotal;
	}
	/**
	 * 用户粉丝数
	 */
	public void setFanstotal(int fanstotal) {
		this.fanstotal = fanstotal;
	}
	
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * 实例化对象,缓存用
	 */
	public static SXBaseModel initWithResultSet(Map<String,String> map){
		// Numeric keys go through ConvertUtils, while string keys are stored exactly as the map
		// holds them. An absent nickname therefore stays null here, whereas the JSON factory would
		// store an empty string.
		if (map == null) return null;
		InterestUserModel model = new InterestUserModel();
		model.setMemberid(ConvertUtils.parseLong(map.get("memberid")));
		model.setNickname(map.get("nickname"));
		model.setAvatar(map.get("avatar"));
		model.setIsfocus(ConvertUtils.parseInt(map.get("isfocus")));
		model.setIntegral(map.get("integral"));
		model.setVideocount(ConvertUtils.parseInt(map.get("videocount")));
		model.setMember_praise(ConvertUtils.parseInt(map.get("member_praise")));
		return model;
	}
	/**
	 * 实例化对象
	 */
	public static InterestUserModel initWithDateDic(JsonObject dict) {
		// Each key is checked for absence and for JsonNull before conversion. JsonObject.get
		// returns null for a missing key, and calling getAsLong, getAsInt or getAsString on a
		// JsonNull throws.
		if (dict == null)
			return null;
		InterestUserModel model = new InterestUserModel();
		// The setters run in order inside one try, so a value of the wrong type stops the filling
		// at that key. For example, a "videocount" of "abc" makes getAsInt throw
		// NumberFormatException. The trace is printed, and the returned model has memberid through
		// integral set, videocount, member_praise and fanstotal at zero, and desc null.
		try {
			
			model.setMemberid(dict.get("memberid") == null || dict.get("memberid").isJsonNull() ? 0:dict.get("memberid").getAsLong());
			model.setNickname(dict.get("nickname") == null || dict.get("nickname").isJsonNull() ? "":dict.get("nickname").getAsString());
			model.setAvatar(dict.get("avatar") == null || dict.get("avatar").isJsonNull() ? "":dict.get("avatar").getAsString());
			// A missing or null isfocus becomes 0, the not-followed state.
			model.setIsfocus(dict.get("isfocus") == null || dict.get("isfocus").isJsonNull() ? 0:dict.get("isfocus").getAsInt());
			model.setMtype(dict.get("mtype") == null || dict.get("mtype").isJsonNull() ? "":dict.get("mtype").getAsString());
			model.setMtypename(dict.get("mtypename") == null || dict.get("mtypename").isJsonNull() ? "":dict.get("mtypename").getAsString());
			model.setIntegral(dict.get("integral") == null || dict.get("integral").isJsonNull() ? "":dict.get("integral").getAsString());
			model.setVideocount(dict.get("videocount") == null || dict.get("videocount").isJsonNull() ? 0:dict.get("videocount").getAsInt());
			model.setMember_praise(dict.get("member_praise") == null || dict.get("member_praise").isJsonNull() ? 0:dict.get("member_praise").getAsInt());
			model.setFanstotal(dict.get("fanstotal") == null || dict.get("fanstotal").isJsonNull() ? 0:dict.get("fanstotal").getAsInt());
			model.setDesc(dict.get("desc") == null || dict.get("desc").isJsonNull() ? "":dict.get("desc").getAsString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The model is returned even after a caught exception, so callers cannot tell a partly
		// parsed user from a complete one.
		return model;
	}
}
