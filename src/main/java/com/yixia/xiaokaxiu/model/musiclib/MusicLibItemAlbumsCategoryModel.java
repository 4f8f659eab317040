/*
 * Model for one album in an album list, built by the static initWithDataDic from a Gson
 * JsonObject. Numeric ids and flags are parsed as ints and text fields as strings. Identity is the
 * album id alone: equals and hashCode both use classid. Two instances with the same id therefore
 * match in sets, maps and list lookups even if their names or collect flags differ.
 */
package com.yixia.xiaokaxiu.model.musiclib;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

/**
 * <p>
 * 类描述：<b>专辑列表的model</b>
 * </p>
 * 
 */
public class MusicLibItemAlbumsCategoryModel extends SXBaseModel {

	private static final long serialVersionUID = 136822132721633261L;

	/**
	 * 专辑id
	 */
	private int classid;

	/**
	 * 类型
	 */
	private int classtype;
	/**
	 * 父分类id
	 */
	private int parentid;
	/**
	 * 是否隐藏
	 */
	private int ishide;
	/**
	 * 专辑名称
	 */
	private String name;
	/**
	 * 封面
	 */
	private String cover;
	/**
	 * 包含音乐id
	 */
	private String musicids;
	/**
	 * 专辑描述
	 */
	private String description;
	/**
	 * 是否收藏
	 */
	private int iscollect;
	
	public int getClassid() {
		return classid;
	}

	public void setClassid(int classid) {
		this.classid = classid;
	}
	
	public int getClasstype() {
		return classtype;
	}

	public void setClasstype(int classtype) {
		this.classtype = classtype;
	}

	public int getParentid() {
		return parentid;
	}

	public void setParentid(int parentid) {
		this.parentid = parentid;
	}

	public int getIshide() {
		return ishide;
	}

	public void setIshide(int ishide) {
		this.ishide = ishide;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getMusicids() {
		return musicids;
	}

	public void setMusicids(String musicids) {
		this.musicids = musicids;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getIscollect() {
		return iscollect;
	}

	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
	}

	/**
	 * Returns null for a null input; otherwise it returns a new model in which missing or JSON
	 * null keys become an empty string or 0. Keys are read in a different order than the fields
	 * are declared, and that order decides which fields are already set if the catch is reached.
	 */
	public static MusicLibItemAlbumsCategoryModel initWithDataDic(final JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		MusicLibItemAlbumsCategoryModel musicLibItemAlbumsCategoryModel = new MusicLibItemAlbumsCategoryModel();
		try {
			musicLibItemAlbumsCategoryModel.cover = (jsonObject.get("cover") == null || jsonObject
					.get("cover").isJsonNull()) ? ("") : jsonObject.get("cover")
					.getAsString();
			musicLibItemAlbumsCategoryModel.name = (jsonObject.get("name") == null || jsonObject
					.get("name").isJsonNull()) ? ("") : jsonObject.get("name")
					.getAsString();
			musicLibItemAlbumsCategoryModel.description = (jsonObject.get("description") == null || jsonObject
					.get("description").isJsonNull()) ? ("") : jsonObject.get(
					"description").getAsString();
			musicLibItemAlbumsCategoryModel.ishide = (jsonObject.get("ishide") == null || jsonObject
					.get("ishide").isJsonNull()) ? (0) : jsonObject.get("ishide")
					.getAsInt();
			musicLibItemAlbumsCategoryModel.musicids = (jsonObject.get("musicids") == null || jsonObject
					.get("musicids").isJsonNull()) ? ("") : jsonObject.get(
					"musicids").getAsString();
			musicLibItemAlbumsCategoryModel.classtype = (jsonObject.get("classtype") == null || jsonObject
					.get("classtype").isJsonNull()) ? (0) : jsonObject.get("classtype")
					.getAsInt();
			// A classid missing from the JSON becomes 0, so all such albums are equal to each
			// other under equals.
			musicLibItemAlbumsCategoryModel.classid = (jsonObject.get("classid") == null || jsonObject
					.get("classid").isJsonNull()) ? (0) : jsonObject.get("classid")
					.getAsInt();
			musicLibItemAlbumsCategoryModel.parentid = (jsonObject.get("parentid") == null || jsonObject
					.get("parentid").isJsonNull()) ? (0) : jsonObject.get("parentid")
					.getAsInt();		
			musicLibItemAlbumsCategoryModel.iscollect = (jsonObject.get("iscollect") == null || jsonObject
					.get("iscollect").isJsonNull()) ? (0) : jsonObject.get("iscollect")
					.getAsInt();		
		} catch (Exception e) {
			// Partial results survive a failure. For example, with a non-numeric ishide, cover,
			// name and description stay set, while musicids and the later ints stay null or 0, and
			// the model is still returned.
			e.printStackTrace();
		}
		return musicLibItemAlbumsCategoryModel;
	}
	
	/**按专辑id比较*/
	@Override
	public boolean equals(Object o) {
		// Only the id is compared; for an object of another type the check falls back to the
		// equals inherited from SXBaseModel.
		if (o instanceof MusicLibItemAlbumsCategoryModel) {
			MusicLibItemAlbumsCategoryModel model = (MusicLibItemAlbumsCategoryModel) o;
			return classid == model.classid;
		}
		return super.equals(o);
	}

	/**与equals一致，按专辑id计算*/
	@Override
	public int hashCode() {
		// Returning the id itself keeps the contract with equals: equal ids give equal hashes, so
		// album 12 hashes to 12.
		return classid;
	}
	
	
}
