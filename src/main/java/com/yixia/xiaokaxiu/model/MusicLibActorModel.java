/*
 * Holds one entry of a music-library listing. It is built only through initWithDataDic from a Gson
 * object, then read or changed through plain accessors. Text fields default to "" and numeric
 * fields to 0 when their key is absent or JSON null. createtime and updatetime are read as long
 * values.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

public class MusicLibActorModel extends SXBaseModel{

	/**
	 * The String fields are null until initWithDataDic assigns them. After a parse that completes,
	 * each one is non-null.
	 */
	private String classid;
	private String musicids;
	private String name;
	private String parentid;
	/**
	 * listorder, classtype and ishide are stored as received; nothing in this class interprets
	 * their values.
	 */
	private int listorder;
	private int classtype;
	private int ishide;
	private long createtime;
	private long updatetime;
	private String cover;
	private String description;
	private int dig;
	private int opusnum;
	
	public static SXBaseModel initWithDataDic(JsonObject jsonObject) {
		// Null input gives null rather than an empty model.
		if(jsonObject == null)
			return null;
		MusicLibActorModel musicLibActorModel = new MusicLibActorModel();
		try {
			// get returns null for an absent key. The null and isJsonNull checks therefore stop
			// getAsString or getAsInt from running on a missing value.
			musicLibActorModel.classid = jsonObject.get("classid") == null || jsonObject.get("classid").isJsonNull() ? "" : jsonObject.get("classid").getAsString();
			musicLibActorModel.musicids = jsonObject.get("musicids") == null || jsonObject.get("musicids").isJsonNull() ? "" : jsonObject.get("musicids").getAsString();
			musicLibActorModel.name = jsonObject.get("name") == null || jsonObject.get("name").isJsonNull() ? "" : jsonObject.get("name").getAsString();
			musicLibActorModel.parentid = jsonObject.get("parentid") == null || jsonObject.get("parentid").isJsonNull() ? "" : jsonObject.get("parentid").getAsString();
			musicLibActorModel.listorder = jsonObject.get("listorder") == null || jsonObject.get("listorder").isJsonNull() ? 0 : jsonObject.get("listorder").getAsInt();
			musicLibActorModel.classtype = jsonObject.get("classtype") == null || jsonObject.get("classtype").isJsonNull() ? 0 : jsonObject.get("classtype").getAsInt();
			musicLibActorModel.ishide = jsonObject.get("ishide") == null || jsonObject.get("ishide").isJsonNull() ? 0 : jsonObject.get("ishide").getAsInt();
			// The times use getAsLong, so a value beyond int range, such as 1500000000000, is kept
			// intact.
			musicLibActorModel.createtime = jsonObject.get("createtime") == null || jsonObject.get("createtime").isJsonNull() ? 0 : jsonObject.get("createtime").getAsLong();
			musicLibActorModel.updatetime = jsonObject.get("updatetime") == null || jsonObject.get("updatetime").isJsonNull() ? 0 : jsonObject.get("updatetime").getAsLong();
			musicLibActorModel.cover = jsonObject.get("cover") == null || jsonObject.get("cover").isJsonNull() ? "" : jsonObject.get("cover").getAsString();
			musicLibActorModel.description = jsonObject.get("description") == null || jsonObject.get("description").isJsonNull() ? "" : jsonObject.get("description").getAsString();
			musicLibActorModel.dig = jsonObject.get("dig") == null || jsonObject.get("dig").isJsonNull() ? 0 : jsonObject.get("dig").getAsInt();
			musicLibActorModel.opusnum = jsonObject.get("opusnum") == null || jsonObject.get("opusnum").isJsonNull() ? 0 : jsonObject.get("opusnum").getAsInt();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return musicLibActorModel;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getMusicids() {
		return musicids;
	}

	public void setMusicids(String musicids) {
		this.musicids = musicids;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentid() {
		return parentid;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

	public int getListorder() {
		return listorder;
	}

	public void setListorder(int listorder) {
		this.listorder = listorder;
	}

	public int getClasstype() {
		return classtype;
	}

	public void setClasstype(int classtype) {
		this.classtype = classtype;
	}

	public int getIshide() {
		return ishide;
	}

	public void setIshide(int ishide) {
		this.ishide = ishide;
	}

	public long getCreatetime() {
		return createtime;
	}

	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	public long getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(long updatetime) {
		this.updatetime = updatetime;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getDig() {
		return dig;
	}

	public void setDig(int dig) {
		this.dig = dig;
	}

	public int getOpusnum() {
		return opusnum;
	}

	public void setOpusnum(int opusnum) {
		this.opusnum = opusnum;
	}


}
