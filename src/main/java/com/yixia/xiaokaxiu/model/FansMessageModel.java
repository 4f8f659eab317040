/*
 * Holds one message-list entry about a member: an id, avatar, nickname, an action_time string, a
 * createtime long, an isfocus int, mtype and mtypename strings, and an integral string.
 * initWithDateDic builds it from a Gson JsonObject, with empty-string or 0 fallbacks for missing
 * or JSON-null keys. initWithResultSet builds it from a string map. tipsType starts at 0 and
 * neither factory touches it, so it changes only through setTipsType or a direct write.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

public class FansMessageModel extends SXBaseModel {
	private static final long serialVersionUID = 1368248727614631961L;
	public long memberid;
	public String avatar;
	public String nickname;
	/**
	 * action_time is kept as the text received, separate from the numeric createtime.
	 */
	public String action_time;
	public long createtime;
	public int isfocus;
	public String mtype;
	public String mtypename;
	public String integral; //增加粉丝获得积分数
	public int tipsType = 0;                   //消息中心列表类型标示
	
	
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public int getTipsType() {
		return tipsType;
	}
	public void setTipsType(int tipsType) {
		this.tipsType = tipsType;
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
	public int getIsfocus() {
		return isfocus;
	}
	public void setIsfocus(int isfocus) {
		this.isfocus = isfocus;
	}
	public String getAction_time() {
		return action_time;
	}
	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}
	
	public long getCreatetime() {
		return createtime;
	}
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}
	
	public static SXBaseModel initWithDateDic(JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		} else {
			FansMessageModel messageModel = new FansMessageModel();
			// Keys are read in order inside one try block. A value of the wrong type, such as text
			// under isfocus making getAsInt throw, is printed and leaves that field and every
			// later one at null or 0, while the model is still returned.
			try {
				messageModel.memberid =  (jsonObject.get("memberid") == null || jsonObject.get("memberid").isJsonNull()) ? 0 : jsonObject.get("memberid").getAsLong();
				messageModel.avatar =  (jsonObject.get("avatar") == null || jsonObject.get("avatar").isJsonNull()) ? "" : jsonObject.get("avatar").getAsString();
				messageModel.nickname =  (jsonObject.get("nickname") == null || jsonObject.get("nickname").isJsonNull()) ? "" : jsonObject.get("nickname").getAsString();
				messageModel.action_time =  (jsonObject.get("action_time") == null || jsonObject.get("action_time").isJsonNull()) ? "" : jsonObject.get("action_time").getAsString();
				messageModel.isfocus =  (jsonObject.get("isfocus") == null || jsonObject.get("isfocus").isJsonNull()) ? 0 : jsonObject.get("isfocus").getAsInt();
				messageModel.mtype =  (jsonObject.get("mtype") == null || jsonObject.get("mtype").isJsonNull()) ? "" : jsonObject.get("mtype").getAsString();
				messageModel.mtypename =  (jsonObject.get("mtypename") == null || jsonObject.get("mtypename").isJsonNull()) ? "" : jsonObject.get("mtypename").getAsString();
				messageModel.createtime =  (jsonObject.get("createtime") == null || jsonObject.get("createtime").isJsonNull()) ? 0 : jsonObject.get("createtime").getAsLong();
				// integral stays text, so a JSON number 10 arrives as the string "10", and a
				// missing key gives "".
				messageModel.integral =  (jsonObject.get("integral") == null || jsonObject.get("integral").isJsonNull()) ? "" : jsonObject.get("integral").getAsString();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return messageModel;
		}
	}

	/**
	 * Returns null for a null map. mtype and mtypename are not read here and stay null, and absent
	 * text keys give null instead of the empty string.
	 */
	public static SXBaseModel initWithResultSet(Map<String, String> dataDic) {
		if (dataDic == null) {
			return null;
		} else {
			FansMessageModel messageModel = new FansMessageModel();
				// Numeric columns go through ConvertUtils, while avatar, nickname, action_time and
				// integral are copied unchanged.
				messageModel.memberid = ConvertUtils
						.toLong(dataDic.get("memberid"));
				messageModel.avatar = dataDic.get("avatar");
				messageModel.nickname = dataDic.get("nickname");
				messageModel.action_time = dataDic.get("action_time");
				messageModel.isfocus = ConvertUtils
						.toInt(dataDic.get("isfocus"));
				messageModel.createtime = ConvertUtils
						.toLong(dataDic.get("createtime"));
				messageModel.integral = dataDic.get("integral");
				return messageModel;
		}
	}

	/**
	 * Static accessor that exposes the class's serialVersionUID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
