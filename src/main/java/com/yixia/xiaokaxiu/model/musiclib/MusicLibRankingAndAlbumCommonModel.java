/*
 * Holds one page of a music ranking or album playlist: the paging numbers page, limit, count and
 * total, plus a list of VoiceModel entries. initWithDataDic reads the numbers from one JsonObject
 * and the entries from a separate JsonArray, so callers pass both parts of a response. The list
 * starts as an empty ArrayList, so getList returns null only after setList is given null.
 */
package com.yixia.xiaokaxiu.model.musiclib;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;
import com.yixia.xiaokaxiu.model.VoiceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用音乐排行与专辑playlist模型
 */
public class MusicLibRankingAndAlbumCommonModel extends SXBaseModel {

	private int count;
	private int page;
	private int limit;
	private int total;
	public List<VoiceModel> list = new ArrayList<VoiceModel>();

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public List<VoiceModel> getList() {
		return list;
	}

	public void setList(List<VoiceModel> list) {
		this.list = list;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	
	/**
	 * 解析分页信息，并把array中的每一项解析为VoiceModel
	 * @param jsonObject
	 * @param array
	 * @return
	 */
	public MusicLibRankingAndAlbumCommonModel initWithDataDic(
			final JsonObject jsonObject, JsonArray array) {
		// The result is a new object, not the receiver, and a null jsonObject gives null. A null
		// array makes the loop below throw; the catch absorbs that, and the model comes back with
		// its paging numbers and an empty list.
		if (jsonObject == null) {
			return null;
		}

		MusicLibRankingAndAlbumCommonModel model = new MusicLibRankingAndAlbumCommonModel();
		try {
			model.page = (jsonObject.get("page") == null || jsonObject.get(
					"page").isJsonNull()) ? (0) : jsonObject.get("page")
					.getAsInt();
			
			model.limit = (jsonObject.get("limit") == null || jsonObject.get(
					"limit").isJsonNull()) ? (0) : jsonObject.get("limit")
					.getAsInt();
			
			model.count = (jsonObject.get("count") == null || jsonObject.get(
					"count").isJsonNull()) ? (0) : jsonObject.get("count")
					.getAsInt();
			
			model.total = (jsonObject.get("total") == null || jsonObject.get(
					"total").isJsonNull()) ? (0) : jsonObject.get("total")
					.getAsInt();

			// Entries are appended in array order, each element converted with getAsJsonObject. An
			// element that is not an object throws, and the entries added before it are kept.
			for (JsonElement jsElement : array) {
				VoiceModel voiceModel = VoiceModel
						.initWithDataDic(jsElement.getAsJsonObject());
				model.list.add(voiceModel);
			}
		} catch (Exception e) {
			// Absorbs parse failures, so the caller still receives the model with whatever paging
			// values and entries were read before the error.
			e.printStackTrace();
		}
		return model;
	}

}
