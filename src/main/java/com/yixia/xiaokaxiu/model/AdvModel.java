/*
 * Describes one ad slot read from JSON: its position, category, item count and display time, plus
 * an item list and a display position. initWithDataDic fills only the four integer fields.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.List;

import unnamed.Identifiable;

/**
 * 
 * 广告
 */
public class AdvModel extends SXBaseModel implements Identifiable {

	/** serialVersionUID */
	private static final long serialVersionUID = -2429163821456713345L;

	/** 广告位置 **/
	public int advorder;

	/** 广告类别 **/
	public int postype;

	/** 广告展示条数 **/
	public int advnum;

	/** 广告展示时间 **/
	public int postime;

	/**
	 * Items shown in this slot; initWithDataDic leaves it null.
	 */
	public List<AdvItemModel> listAdItemModel;

	/** 当前广告展示位置列表中展示的位置 */
	public int position;

	/**
	 * Null input gives null. Missing or JSON-null keys become 0. A value getAsInt cannot convert
	 * throws into the catch; the later fields stay 0, but the model is still returned.
	 */
	public static SXBaseModel initWithDataDic(JsonObject dataDicionary) {
		if (dataDicionary == null) {
			return null;
		}

		AdvModel dataModel = new AdvModel();
		try {
			dataModel.advorder = dataDicionary.get("advorder") == null || dataDicionary.get("advorder").isJsonNull() ? 0 : dataDicionary.get("advorder").getAsInt();
			dataModel.postype = dataDicionary.get("postype") == null || dataDicionary.get("postype").isJsonNull() ? 0 : dataDicionary.get("postype").getAsInt();
			dataModel.advnum = dataDicionary.get("advnum") == null || dataDicionary.get("advnum").isJsonNull() ? 0 : dataDicionary.get("advnum").getAsInt();
			dataModel.postime = dataDicionary.get("postime") == null || dataDicionary.get("postime").isJsonNull() ? 0 : dataDicionary.get("postime").getAsInt();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataModel;
	}

}
