/*
 * Serializable holder for one item of a music library category list. initWithDataDic fills it from
 * a Gson JsonObject, and the rest of the code reads it through plain getters and setters. Most
 * fields are kept as the strings the JSON supplies, while the counts and the collect flag are
 * parsed as ints. The parser reads the JSON key hk_opusnum into rockWorks; every other field uses
 * its own name as the key.
 */
package com.yixia.xiaokaxiu.model.musiclib;

import com.google.gson.JsonObject;

/**
 * 从音乐库分类列表返回得item
 * 
 */
public class MusicLibCategoryAlbumContentModel implements java.io.Serializable {

	/**
	 * 专辑id
	 */
	private String classid;
	/**
	 * 专辑分类名称
	 */
	private String name;
	/**
	 * 父id
	 */
	private String parentid;
	/**
	 * 排序
	 */
	private String listorder;
	/**
	 * 分类类型
	 */
	private String classtype;
	/**
	 * 是否隐藏
	 */
	private String ishide;
	/**
	 * 创建时间
	 */
	private String createtime;
	/**
	 * 修改时间
	 */
	private String updatetime;
	/**
	 * 分类描述
	 */
	private String description;
	/**
	 * 封面
	 */
	private String cover;
	/**
	 * 推荐得角标
	 */
	private String icon;
	/**
	 * 点击数
	 */
	private int dig;
	/**
	 * 作品数
	 */
	private int opusnum;
	/**
	 * Filled from the JSON key hk_opusnum, not rockWorks; it defaults to 0 when that key is absent
	 * or null.
	 */
	private int rockWorks;
	/**
	 * 音乐id
	 */
	private String musicids;
	/**
	 * Unlike the other string fields, this one defaults to the string 0, not an empty string, when
	 * the JSON key is missing or null.
	 */
	private String no_collect;
	/**
	 * 是否收藏
	 */
	private int iscollect;


	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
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

	public String getListorder() {
		return listorder;
	}

	public void setListorder(String listorder) {
		this.listorder = listorder;
	}

	public String getClasstype() {
		return classtype;
	}

	public void setClasstype(String classtype) {
		this.classtype = classtype;
	}

	public String getIshide() {
		return ishide;
	}

	public void setIshide(String ishide) {
		this.ishide = ishide;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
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

	public String getMusicids() {
		return musicids;
	}

	public void setMusicids(String musicids) {
		this.musicids = musicids;
	}

	public int getIscollect() {
		return iscollect;
	}

	public void setIscollect(int iscollect) {
		this.iscollect = iscollect;
	}

	public String getNo_collect() {
		return no_collect;
	}

	public void setNo_collect(String no_collect) {
		this.no_collect = no_collect;
	}

	public int getRockWorks() {
		return rockWorks;
	}

	public void setRockWorks(int rockWorks) {
		this.rockWorks = rockWorks;
	}



	/**
	 * Builds and returns a new object rather than filling the instance it is called on, so the
	 * receiver is left unchanged. Returns null for a null input. Otherwise each key that is absent
	 * or JSON null gets a default: an empty string for text and 0 for numbers, with no_collect the
	 * one exception.
	 */
	public MusicLibCategoryAlbumContentModel initWithDataDic(
			final JsonObject jsonObject){
		if (jsonObject == null) {
			return null;
		}
		
		MusicLibCategoryAlbumContentModel modelItem = new MusicLibCategoryAlbumContentModel();
		try {
			// Each field uses the same guard. get returns null for a missing key, and isJsonNull
			// catches an explicit null. Only after both checks pass is getAsString or getAsInt
			// called, so a missing classid gives an empty string.
			modelItem.classid = (jsonObject.get("classid") == null || jsonObject
					.get("classid").isJsonNull()) ? ("") : jsonObject
					.get("classid").getAsString();
			modelItem.name = (jsonObject.get("name") == null || jsonObject.get(
					"name").isJsonNull()) ? ("") : jsonObject.get("name")
					.getAsString();
			modelItem.parentid = (jsonObject.get("parentid") == null || jsonObject
					.get("parentid").isJsonNull()) ? ("") : jsonObject.get(
					"parentid").getAsString();
			modelItem.listorder = (jsonObject.get("listorder") == null || jsonObject
					.get("listorder").isJsonNull()) ? ("") : jsonObject.get(
					"listorder").getAsString();
			modelItem.classtype = (jsonObject.get("classtype") == null || jsonObject
					.get("classtype").isJsonNull()) ? ("") : jsonObject.get(
					"classtype").getAsString();
			modelItem.ishide = (jsonObject.get("ishide") == null || jsonObject
					.get("ishide").isJsonNull()) ? ("") : jsonObject
					.get("ishide").getAsString();
			modelItem.createtime = (jsonObject.get("createtime") == null || jsonObject
					.get("createtime").isJsonNull()) ? ("") : jsonObject.get(
					"createtime").getAsString();
			modelItem.updatetime = (jsonObject.get("updatetime") == null || jsonObject
					.get("updatetime").isJsonNull()) ? ("") : jsonObject.get(
					"updatetime").getAsString();
			modelItem.cover = (jsonObject.get("cover") == null || jsonObject
					.get("cover").isJsonNull()) ? ("") : jsonObject.get("cover")
					.getAsString();
			modelItem.description = (jsonObject.get("description") == null || jsonObject
					.get("description").isJsonNull()) ? ("") : jsonObject.get(
					"description").getAsString();
			// getAsInt needs a number or a numeric string; a value such as abc throws
			// NumberFormatException, which the catch below absorbs.
			modelItem.dig = (jsonObject.get("dig") == null || jsonObject.get(
					"dig").isJsonNull()) ? (0) : jsonObject.get("dig")
					.getAsInt();
			modelItem.opusnum = (jsonObject.get("opusnum") == null || jsonObject
					.get("opusnum").isJsonNull()) ? (0) : jsonObject.get(
					"opusnum").getAsInt();
			modelItem.rockWorks = (jsonObject.get("hk_opusnum") == null || jsonObject
					.get("hk_opusnum").isJsonNull()) ? (0) : jsonObject.get(
					"hk_opusnum").getAsInt();
			modelItem.musicids = (jsonObject.get("musicids") == null || jsonObject
					.get("musicids").isJsonNull()) ? ("") : jsonObject.get(
					"musicids").getAsString();
			modelItem.iscollect = (jsonObject.get("iscollect") == null || jsonObject
					.get("iscollect").isJsonNull()) ? (0) : jsonObject.get(
					"iscollect").getAsInt();
			modelItem.icon = (jsonObject.get("icon") == null || jsonObject
					.get("icon").isJsonNull()) ? (""): jsonObject.get("icon").getAsString();
			modelItem.no_collect = (jsonObject.get("no_collect") == null || jsonObject
					.get("no_collect").isJsonNull()) ? ("0"): jsonObject.get("no_collect").getAsString();
		} catch (Exception e) {
			// Any conversion failure lands here and the model is still returned. Fields parsed
			// before the failing key keep their values and later ones stay null or 0, so
			// no_collect would then be null rather than the string 0.
			e.printStackTrace();
		}
		return modelItem;
	}


}
