/*
 * Holds a member's unread-message counters and the latest-item strings for four message kinds,
 * filled by three static factories. initWithDataDic fills memberid and ten counters from a Gson
 * object. initWithData fills only the four last_* strings. initWithResultSet fills memberid and
 * seven counters from a string map. Each factory returns a new instance, so counters and last_*
 * strings parsed by the two JSON factories end up in separate objects unless they are copied
 * across with the setters.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.Map;

import unnamed.ConvertUtils;

public class MessageModel extends SXBaseModel{

	private static final long serialVersionUID = 1368248727614631961L;
	public long memberid;
	/**
	 * Read on its own from the "total" key. No method here computes it from the per-kind counters,
	 * so it need not equal their sum.
	 */
	private int total;
	private int at_count;
	private int comment_count;
	private int fans_count;
	private int praise_count;
	private int sys_count;
	private int compare_count;
	private int gift_count;//接受的礼物数量
	private int did_count;//做过的	
	private int newfollowvideo_count;//关注的人新视频	
	/**
	 * The last_* strings are set only by initWithData, where a missing or JSON-null key gives "".
	 * In instances built by the other factories they stay null.
	 */
	private String last_praise;
	private String last_at;
	private String last_fans;
	private String last_comment;
	
	
	/**
	 * Unlike the other accessors, the did and newfollowvideo ones use camel-case names, and
	 * getDidCount pairs with setDid_count. Both counters are filled only by initWithDataDic.
	 */
	public int getDidCount() {
		return did_count;
	}
	public void setDid_count(int did_count) {
		this.did_count = did_count;
	}
	public int getNewfollowVideoCount() {
		return newfollowvideo_count;
	}
	public void setNewfollowVideoCount(int newfollowvideo_count) {
		this.newfollowvideo_count = newfollowvideo_count;
	}
	public long getMemberid() {
		return memberid;
	}
	public void setMemberid(long memberid) {
		this.memberid = memberid;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getSys_count() {
		return sys_count;
	}
	public void setSys_count(int sys_count) {
		this.sys_count = sys_count;
	}
	public int getAt_count() {
		return at_count;
	}
	public void setAt_count(int at_count) {
		this.at_count = at_count;
	}
	public int getComment_count() {
		return comment_count;
	}
	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}
	public int getFans_count() {
		return fans_count;
	}
	public void setFans_count(int fans_count) {
		this.fans_count = fans_count;
	}
	public int getPraise_count() {
		return praise_count;
	}
	public void setPraise_count(int praise_count) {
		this.praise_count = praise_count;
	}
	public int getCompare_count() {
		return compare_count;
	}
	public void setCompare_count(int compare_count) {
		this.compare_count = compare_count;
	}
	public int getGift_count() {
		return gift_count;
	}
	public void setGift_count(int gift_count) {
		this.gift_count = gift_count;
	}
	public String getLast_praise() {
		return last_praise;
	}
	public void setLast_praise(String last_praise) {
		this.last_praise = last_praise;
	}
	public String getLast_at() {
		return last_at;
	}
	public void setLast_at(String last_at) {
		this.last_at = last_at;
	}
	public String getLast_fans() {
		return last_fans;
	}
	public void setLast_fans(String last_fans) {
		this.last_fans = last_fans;
	}
	public String getLast_comment() {
		return last_comment;
	}
	public void setLast_comment(String last_comment) {
		this.last_comment = last_comment;
	}

	/**
	 * 初始化数据
	 */
	public static SXBaseModel initWithDataDic(JsonObject jsonObject) {
		// Null input gives null rather than an empty model, so callers must check the result.
		if(jsonObject == null)
			return null;
		MessageModel messageModel = new MessageModel();
		try {
			// Each field follows the same pattern: a key that is absent (get returns null) or
			// holds JSON null becomes 0. Otherwise Gson converts the value, so {"total":"5"} also
			// yields 5 because numeric strings are parsed.
			messageModel.memberid = jsonObject.get("memberid") == null || jsonObject.get("memberid").isJsonNull() ? 0 : jsonObject.get("memberid").getAsLong();
			messageModel.total = jsonObject.get("total") == null || jsonObject.get("total").isJsonNull() ? 0 : jsonObject.get("total").getAsInt();
			messageModel.at_count = jsonObject.get("at_count") == null || jsonObject.get("at_count").isJsonNull() ? 0 : jsonObject.get("at_count").getAsInt();
			messageModel.comment_count = jsonObject.get("comment_count") == null || jsonObject.get("comment_count").isJsonNull() ? 0 : jsonObject.get("comment_count").getAsInt();
			messageModel.fans_count = jsonObject.get("fans_count") == null || jsonObject.get("fans_count").isJsonNull() ? 0 : jsonObject.get("fans_count").getAsInt();
			messageModel.praise_count = jsonObject.get("praise_count") == null || jsonObject.get("praise_count").isJsonNull() ? 0 : jsonObject.get("praise_count").getAsInt();
			messageModel.sys_count = jsonObject.get("sys_count") == null || jsonObject.get("sys_count").isJsonNull() ? 0 : jsonObject.get("sys_count").getAsInt();
			messageModel.compare_count = jsonObject.get("compare_count") == null || jsonObject.get("compare_count").isJsonNull() ? 0 : jsonObject.get("compare_count").getAsInt();
			messageModel.gift_count = jsonObject.get("gift_count") == null || jsonObject.get("gift_count").isJsonNull() ? 0 : jsonObject.get("gift_count").getAsInt();
			messageModel.did_count = jsonObject.get("did_count") == null || jsonObject.get("did_count").isJsonNull() ? 0 : jsonObject.get("did_count").getAsInt();
			messageModel.newfollowvideo_count = jsonObject.get("newfollowvideo_count") == null || jsonObject.get("newfollowvideo_count").isJsonNull() ? 0 : jsonObject.get("newfollowvideo_count").getAsInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageModel;
	}
	
	public static SXBaseModel initWithData(JsonObject jsonObject) {
		if(jsonObject == null)
			return null;
		MessageModel messageModel = new MessageModel();
		try {
			// An absent or JSON-null key becomes the empty string. memberid and every counter stay
			// 0 in the instance this method returns.
			messageModel.last_fans = jsonObject.get("last_fans") == null || jsonObject.get("last_fans").isJsonNull() ? "" : jsonObject.get("last_fans").getAsString();
			messageModel.last_comment = jsonObject.get("last_comment") == null || jsonObject.get("last_comment").isJsonNull() ? "" : jsonObject.get("last_comment").getAsString();
			messageModel.last_praise = jsonObject.get("last_praise") == null || jsonObject.get("last_praise").isJsonNull() ? "" : jsonObject.get("last_praise").getAsString();
			messageModel.last_at = jsonObject.get("last_at") == null || jsonObject.get("last_at").isJsonNull() ? "" : jsonObject.get("last_at").getAsString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return messageModel;
	}

	public static SXBaseModel initWithResultSet(Map<String, String> map) {
		if(map == null)
			return null;
		MessageModel messageModel = new MessageModel();
		// Map values are strings converted by ConvertUtils. compare_count, did_count,
		// newfollowvideo_count and the four last_* strings are not read here, so they keep their
		// defaults of 0 and null.
		messageModel.memberid = ConvertUtils.toLong(map.get("memberid"));
		messageModel.total = ConvertUtils.toInt(map.get("total"));
		messageModel.at_count = ConvertUtils.toInt(map.get("at_count"));
		messageModel.comment_count = ConvertUtils.toInt(map.get("comment_count"));
		messageModel.fans_count = ConvertUtils.toInt(map.get("fans_count"));
		messageModel.praise_count = ConvertUtils.toInt(map.get("praise_count"));
		messageModel.sys_count = ConvertUtils.toInt(map.get("sys_count"));
		messageModel.gift_count = ConvertUtils.toInt(map.get("gift_count"));
		return messageModel;
	}
	

}
