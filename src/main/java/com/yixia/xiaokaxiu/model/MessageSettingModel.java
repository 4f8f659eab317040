/*
 * Holds a member's per-kind push switches as ints, filled either from a Gson object or from a
 * string map. The JSON factory treats a missing or JSON-null switch as 1, while memberid falls
 * back to 0. The map factory passes every value through ConvertUtils with no explicit default, so
 * the two sources need not agree on what an absent key yields.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

public class MessageSettingModel extends SXBaseModel{

	private static final long serialVersionUID = 1368248727614631961L;

	public long memberid;
	/**
	 * No checks are made on the six push_* fields; any int from either source is stored as it is.
	 */
	private int push_friend;
	private int push_comment;
	private int push_fans;
	private int push_pm;
	private int push_dig;
	private int push_video;
	public long getMemberid() {
		return memberid;
	}
	public void setMemberid(long memberid) {
		this.memberid = memberid;
	}
	public int getPush_friend() {
		return push_friend;
	}
	public void setPush_friend(int push_friend) {
		this.push_friend = push_friend;
	}
	public int getPush_comment() {
		return push_comment;
	}
	public void setPush_comment(int push_comment) {
		this.push_comment = push_comment;
	}
	public int getPush_fans() {
		return push_fans;
	}
	public void setPush_fans(int push_fans) {
		this.push_fans = push_fans;
	}
	public int getPush_pm() {
		return push_pm;
	}
	public void setPush_pm(int push_pm) {
		this.push_pm = push_pm;
	}
	public int getPush_dig() {
		return push_dig;
	}
	public void setPush_dig(int push_dig) {
		this.push_dig = push_dig;
	}
	public int getPush_video() {
		return push_video;
	}
	public void setPush_video(int push_video) {
		this.push_video = push_video;
	}

	/**
	 * 初始化数据
	 */
	public static SXBaseModel initWithDataDic(JsonObject jsonObject) {
		// Null input gives null rather than a model.
		if(jsonObject == null)
			return null;
		MessageSettingModel messageModel = new MessageSettingModel();
		try {
			messageModel.memberid = jsonObject.get("memberid") == null || jsonObject.get("memberid").isJsonNull() ? 0 : jsonObject.get("memberid").getAsLong();
			// Defaults differ by field: memberid becomes 0 when absent, and each push_* becomes 1.
			// For example, {"memberid":7} yields memberid 7 and all six switches set to 1.
			messageModel.push_friend = jsonObject.get("push_friend") == null || jsonObject.get("push_friend").isJsonNull() ? 1 : jsonObject.get("push_friend").getAsInt();
			messageModel.push_comment = jsonObject.get("push_comment") == null || jsonObject.get("push_comment").isJsonNull() ? 1 : jsonObject.get("push_comment").getAsInt();
			messageModel.push_fans = jsonObject.get("push_fans") == null || jsonObject.get("push_fans").isJsonNull() ? 1 : jsonObject.get("push_fans").getAsInt();
			messageModel.push_pm = jsonObject.get("push_pm") == null || jsonObject.get("push_pm").isJsonNull() ? 1 : jsonObject.get("push_pm").getAsInt();
			messageModel.push_dig = jsonObject.get("push_dig") == null || jsonObject.get("push_dig").isJsonNull() ? 1 : jsonObject.get("push_dig").getAsInt();
			messageModel.push_video = jsonObject.get("push_video") == null || jsonObject.get("push_video").isJsonNull() ? 1 : jsonObject.get("push_video").getAsInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageModel;
	}


	/**
	 * 初始化数据
	 */
	public static SXBaseModel initWithResultSet(Map<String, String> map) {
		if(map == null)
			return null;
		MessageSettingModel messageModel = new MessageSettingModel();
		// Reads the same seven keys as the JSON factory, but with no try block and no explicit
		// default of 1. The result for a missing key depends on ConvertUtils.
		messageModel.memberid = ConvertUtils.toLong(map.get("memberid"));
		messageModel.push_friend = ConvertUtils.toInt(map.get("push_friend"));
		messageModel.push_comment = ConvertUtils.toInt(map.get("push_comment"));
		messageModel.push_fans = ConvertUtils.toInt(map.get("push_fans"));
		messageModel.push_pm = ConvertUtils.toInt(map.get("push_pm"));
		messageModel.push_dig = ConvertUtils.toInt(map.get("push_dig"));
		messageModel.push_video = ConvertUtils.toInt(map.get("push_video"));
		return messageModel;
	}


}
