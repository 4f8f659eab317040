/*
 * Holds a merged like entry: the identifiers of one video, the member who liked it, and the list
 * of members merged into that entry. The single factory parses a Gson JsonObject, turning absent
 * or JSON-null scalars into zero or an empty string. It then builds the nested members through
 * MemberModel.initWithDataDic. Any exception during parsing is swallowed without logging and the
 * model built so far is returned, so only null input yields null.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.ArrayList;
import java.util.List;

public class LikeMergePraisesModel extends SXBaseModel {
	
	/**
	 * 点赞合并
	 */
	private int praise_merge_count;
	private MemberModel praise_member;
	/**
	 * Starts as an empty list because the factory appends parsed members to it directly through
	 * the getter instead of building a new list.
	 */
	private List<MemberModel> praise_merge_members = new ArrayList<MemberModel>();
	private String action_time;

	public List<MemberModel> getPraise_merge_members() {
		return praise_merge_members;
	}

	public void setPraise_merge_members(
			List<MemberModel> praise_merge_members) {
		this.praise_merge_members = praise_merge_members;
	}

	public MemberModel getPraise_member() {
		return praise_member;
	}

	public void setPraise_member(MemberModel praise_member) {
		this.praise_member = praise_member;
	}

	public int getPraise_merge_count() {
		return praise_merge_count;
	}

	public void setPraise_merge_count(int praise_merge_count) {
		this.praise_merge_count = praise_merge_count;
	}

	public String getAction_time() {
		return action_time;
	}

	public void setAction_time(String action_time) {
		this.action_time = action_time;
	}

	private long videoid;
	private String scid;
	private String linkurl;
	private String cover;
	private long voiceid;
	private long memberid;
	/**
	 * The factory does not read width and height, so parsed models keep 0 until a caller sets
	 * them.
	 */
	private int width,height;

	public long getVideoid() {
		return videoid;
	}
	public void setVideoid(long videoid) {
		this.videoid = videoid;
	}

	public String getScid() {
		return scid;
	}
	public void setScid(String scid) {
		this.scid = scid;
	}
	public String getLinkurl() {
		return linkurl;
	}
	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public long getVoiceid() {
		return voiceid;
	}
	public void setVoiceid(long voiceid) {
		this.voiceid = voiceid;
	}
	public long getMemberid() {
		return memberid;
	}
	public void setMemberid(long memberid) {
		this.memberid = memberid;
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


	public static SXBaseModel initWithDataDic(JsonObject dict){
		if (dict == null) return null;
		LikeMergePraisesModel model = new LikeMergePraisesModel();
		try {
			model.setVideoid(dict.get("videoid") == null || dict.get("videoid").isJsonNull() ? 0:dict.get("videoid").getAsLong());
			// scid is filled from the JSON key "mid", not from a key named "scid".
			model.setScid(dict.get("mid") == null || dict.get("mid").isJsonNull() ? "":dict.get("mid").getAsString());
			model.setLinkurl(dict.get("linkurl") == null || dict.get("linkurl").isJsonNull() ? "":dict.get("linkurl").getAsString());
			model.setCover(dict.get("cover") == null || dict.get("cover").isJsonNull() ? "":dict.get("cover").getAsString());
			model.setVoiceid(dict.get("voiceid") == null || dict.get("voiceid").isJsonNull() ? 0:dict.get("voiceid").getAsLong());
			model.setMemberid(dict.get("memberid") == null || dict.get("memberid").isJsonNull() ? 0:dict.get("memberid").getAsLong());
			model.setPraise_merge_count(dict.get("praise_merge_count") == null || dict.get("praise_merge_count").isJsonNull() ? 0:dict.get("praise_merge_count").getAsInt());
			model.setAction_time(dict.get("action_time") == null || dict.get("action_time").isJsonNull() ? "":dict.get("action_time").getAsString());
			// praise_member is set only when the key holds a non-null value. If that value is a
			// primitive or an array, getAsJsonObject throws IllegalStateException and the empty
			// catch absorbs it. The result then has praise_member null and the merged list empty,
			// while the scalars read above stay set.
			JsonObject statisticsJson = dict.get("praise_member") == null || dict.get("praise_member").isJsonNull() ? null: dict.get("praise_member").getAsJsonObject();
			if(statisticsJson != null){
				model.setPraise_member(MemberModel.initWithDataDic(statisticsJson));
			}
			JsonArray statisticsArray = dict.get("praise_merge_members") == null || dict.get("praise_merge_members").isJsonNull() ? null : dict
					.get("praise_merge_members").getAsJsonArray();
			if (statisticsArray != null) {
				// Elements are appended in array order, one MemberModel each. A non-object element
				// throws and ends the loop, so for an array of two objects followed by the number
				// 5, the first two members are kept.
				for (JsonElement statisticsAtom : statisticsArray) {
					JsonObject dict1 = statisticsAtom.getAsJsonObject();
					MemberModel item = MemberModel.initWithDataDic(dict1);
					model.getPraise_merge_members().add(item);
				}
			}
		} catch (Exception e) {
		}
		return model;
	}
}
