/*
 * Groups the two lists behind a hot albums screen: the recommendation items as AdvItemModel and
 * the album entries as MusicLibItemAlbumsCategoryModel. Both lists start null and are filled only
 * through their setters, and the getters return the stored references.
 */
package com.yixia.xiaokaxiu.model.musiclib;

import com.yixia.libs.android.dao.SXBaseModel;
import com.yixia.xiaokaxiu.model.AdvItemModel;

import java.util.List;

/**
 * 热门专辑的模型
 * 
 */
public class MusicLibHotAlbumsCategoryModel extends SXBaseModel{
	
	private static final long serialVersionUID = 136828762721633261L;

	/**
	 * 热门专辑中  推荐模块
	 */
	private List<AdvItemModel> listAdvItemModel;

	public List<AdvItemModel> getListAdvItemModel() {
		return listAdvItemModel;
	}

	public void setListAdvItemModel(List<AdvItemModel> listAdvItemModel) {
		this.listAdvItemModel = listAdvItemModel;
	}

	
	/**
	 * 热门专辑的 列表
	 */
	private List<MusicLibItemAlbumsCategoryModel> listAlbumsModel;

	public List<MusicLibItemAlbumsCategoryModel> getListAlbumsModel() {
		return listAlbumsModel;
	}

	public void setListAlbumsModel(
			List<MusicLibItemAlbumsCategoryModel> listAlbumsModel) {
		this.listAlbumsModel = listAlbumsModel;
	}
	

}
