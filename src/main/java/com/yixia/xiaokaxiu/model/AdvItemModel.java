/*
 * Holds one ad entry and keeps per-ad impression and click counts in app preferences. An entry is
 * built either from a server JSON object or from a string map. setAdStatistics does its work on a
 * background thread under one shared lock. It loads the stored ad list through Gson, bumps or
 * appends the matching entry, and writes the list back. setAdStatisitcsJson then rewrites a second
 * preference that maps each advid to its h/c pair. Equality and hashing use advid alone, which is
 * what lets stored entries be found again after a Gson round trip.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.yixia.libs.android.dao.SXBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppPreferences;
import unnamed.ConvertUtils;
import unnamed.DeviceUtil;
import unnamed.Identifiable;
import unnamed.Logger;
import unnamed.StringUtil;

/**
 * 广告model
 * 
 */
public class AdvItemModel extends SXBaseModel implements Identifiable {

	/** serialVersionUID */
	private static final long serialVersionUID = -2429163821456713345L;

	/** 广告ID **/
	public String advid;

	/** 广告标题 **/
	public String title;

	/** 广告标题颜色值 **/
	public String titlecolor;

	/** 广告副标题 **/
	public String t;

	/** 广告描述 **/
	public String d;

	/** 广告图片地址 **/
	public String img;

	/** 活动小图标地址 **/
	public String ico;

	/** 广告跳转地址 **/
	public String linkurl;

	/** 展示数 **/
	public int h;

	/** 点击数 **/
	public int c;

	/** 广告 包含图片的宽度和高度 **/
	private float width;

	/**
	 * Image height, paired with width; both stay 0 when the JSON has no usable value.
	 */
	private float height;

	private String eventId;

	private String cornerimg;

	/** 是否为广告 */
	private String if_ad;

	private String showType;

	public String integral;

	public String videoid;

	public String getCornerimg() {
		return cornerimg;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public void setCornerimg(String cornerimg) {
		this.cornerimg = cornerimg;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getLinkurl() {
		return linkurl;
	}

	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public int getC() {
		return c;
	}

	public void setC(int c) {
		this.c = c;
	}

	public String getAdvid() {
		return advid;
	}

	public void setAdvid(String advid) {
		this.advid = advid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitlecolor() {
		return titlecolor;
	}

	public void setTitlecolor(String titlecolor) {
		this.titlecolor = titlecolor;
	}

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getD() {
		return d;
	}

	public void setD(String d) {
		this.d = d;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}

	public String getIf_ad() {
		return if_ad;
	}

	public void setIf_ad(String if_ad) {
		this.if_ad = if_ad;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	/**
	 * Returns null only for null input; otherwise a model is always returned. If a conversion
	 * throws partway, fields read before it keep their values and later ones stay at Java defaults
	 * (null or 0). Missing or JSON-null keys become "" for strings and 0 for width/height.
	 */
	public static SXBaseModel initWithDataDic(JsonObject advItemDictionary) {
		if (advItemDictionary == null) {
			return null;
		}

		AdvItemModel dataModel = new AdvItemModel();
		try {
			dataModel.advid = advItemDictionary.get("advid") == null || advItemDictionary.get("advid").isJsonNull() ? "" : advItemDictionary.get("advid").getAsString();
			dataModel.title = advItemDictionary.get("title") == null || advItemDictionary.get("title").isJsonNull() ? "" : advItemDictionary.get("title").getAsString();
			dataModel.titlecolor = advItemDictionary.get("titlecolor") == null || advItemDictionary.get("titlecolor").isJsonNull() ? "" : advItemDictionary.get("titlecolor").getAsString();
			dataModel.img = advItemDictionary.get("img") == null || advItemDictionary.get("img").isJsonNull() ? "" : advItemDictionary.get("img").getAsString();
			dataModel.ico = advItemDictionary.get("ico") == null || advItemDictionary.get("ico").isJsonNull() ? "" : advItemDictionary.get("ico").getAsString();
			dataModel.titlecolor = advItemDictionary.get("titlecolor") == null || advItemDictionary.get("titlecolor").isJsonNull() ? "" : advItemDictionary.get("titlecolor").getAsString();
			dataModel.linkurl = advItemDictionary.get("linkurl") == null || advItemDictionary.get("linkurl").isJsonNull() ? "" : advItemDictionary.get("linkurl").getAsString();
			dataModel.cornerimg = advItemDictionary.get("cornerimg") == null || advItemDictionary.get("cornerimg").isJsonNull() ? "" : advItemDictionary.get("cornerimg").getAsString();
			// "link" holds a JSON document as a string, not a nested object; its t and d keys fill
			// the subtitle and description. Example: link = "{\"t\":\"A\",\"d\":\"B\"}" gives t =
			// "A" and d = "B".
			String jsonStr = advItemDictionary.get("link") == null || advItemDictionary.get("link").isJsonNull() ? "" : advItemDictionary.get("link").getAsString();
			dataModel.integral = advItemDictionary.get("integral") == null || advItemDictionary.get("integral").isJsonNull() ? "" : advItemDictionary.get("integral").getAsString();
			dataModel.if_ad = advItemDictionary.get("if_ad") == null || advItemDictionary.get("if_ad").isJsonNull() ? "" : advItemDictionary.get("if_ad").getAsString();

			// getAsFloat takes a JSON number or a numeric string; a non-numeric value throws into
			// the outer catch and leaves height unset.
			dataModel.width = advItemDictionary.get("width") == null || advItemDictionary.get("width").isJsonNull() ? 0 : advItemDictionary.get("width").getAsFloat();
			dataModel.height = advItemDictionary.get("height") == null || advItemDictionary.get("height").isJsonNull() ? 0 : advItemDictionary.get("height").getAsFloat();

			if (!StringUtil.isEmpty(jsonStr)) {
				// Separate try so a malformed link string costs only t and d, not the fields
				// already read above.
				try {
					JsonObject desciptionObj = DeviceUtil.toJsonObject(new JsonParser().parse(jsonStr));
					if (desciptionObj != null) {
						dataModel.t = desciptionObj.get("t") == null || desciptionObj.get("t").isJsonNull() ? "" : desciptionObj.get("t").getAsString();
						dataModel.d = desciptionObj.get("d") == null || desciptionObj.get("d").isJsonNull() ? "" : desciptionObj.get("d").getAsString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Runs whether or not link was present or parsed, so t and d are normalised on every
			// path that reaches here.
			dataModel.t = ConvertUtils.toNonNullString(dataModel.t);
			dataModel.d = ConvertUtils.toNonNullString(dataModel.d);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataModel;
	}

	/**
	 * Builds from a string map; only advid goes through toNonNullString, the other five fields
	 * copy map values as-is, so absent keys give null. linkurl, width, height and the remaining
	 * fields are not read.
	 */
	public static SXBaseModel initWithResultSet(Map<String, String> resultSet) {
		if (resultSet == null) {
			return null;
		}
		AdvItemModel dataModel = new AdvItemModel();
		dataModel.advid = ConvertUtils.toNonNullString(resultSet.get("advid"));
		dataModel.title = resultSet.get("title");
		dataModel.titlecolor = resultSet.get("titlecolor");
		dataModel.img = resultSet.get("img");
		dataModel.ico = resultSet.get("ico");
		dataModel.integral = resultSet.get("integral");
		return dataModel;
	}

	// 广告统计列表
	private static final String KEY_XIAOKAXIU_AD_STATISTICS_LIST = "KEY_XIAOKAXIU_AD_STATISTICS_LIST";
	// 广告统计
	private static final String KEY_XIAOKAXIU_AD_STATISTICS = "KEY_XIAOKAXIU_AD_STATISTICS";
	// 广告统计读写锁
	private static final Object AD_STATISTICS_LOCK = new Object();

	/**
	 * 广告统计
	 */
	public static void setAdStatistics(final AdvItemModel advItemModel, final int adStatisticsType) {
		// Each call starts its own thread, so the caller returns before anything is stored.
		new Thread() {
			public void run() {
				// The lock makes the load, modify and save of the preference list one step, so two
				// concurrent calls cannot both read the old list and lose one update.
				synchronized (AD_STATISTICS_LOCK) {
				// do/while(false) lets each guard below break straight to the end without writing
				// anything.
				do {
					if (advItemModel == null || StringUtil.isEmpty(advItemModel.advid)) {
						break;
					}

					// Seeds the passed-in item's own counter with 1, so if it is appended as a new
					// entry it starts at one impression or one click. Any other type value changes
					// neither counter.
					switch (adStatisticsType) {
					case AdvItemModelStatisticsTypeInterface.STATISTICS_TYPE_H:
						advItemModel.h = 1;
						break;
					case AdvItemModelStatisticsTypeInterface.STATISTICS_TYPE_C:
						advItemModel.c = 1;
						break;
					}

					final String advitemStr = AppPreferences.getInstance().getString(KEY_XIAOKAXIU_AD_STATISTICS_LIST, "");
					List<AdvItemModel> advItemList = new ArrayList<AdvItemModel>();
					Gson gson = new Gson();
					if (StringUtil.isNotEmpty(advitemStr)) {
						// Gson rebuilds AdvItemModel objects from the stored JSON array; the
						// TypeToken supplies the generic element type that a plain Class cannot.
						advItemList = gson.fromJson(advitemStr, new TypeToken<List<AdvItemModel>>() {
						}.getType());
					}

					// Gson yields null when the stored text is the JSON literal null; nothing is
					// written then.
					if (advItemList == null) {
						break;
					}
					// contains and indexOf go through equals, which compares advid only, so an
					// item with fresh field values still matches its stored copy.
					if (advItemList.contains(advItemModel)) {
						int _index = advItemList.indexOf(advItemModel);
						if (_index < 0 || _index >= advItemList.size()) {
							break;
						}

						// Only the stored copy is incremented; e.g. a stored h of 3 becomes 4. The
						// passed-in item's seeded 1 is not merged in.
						switch (adStatisticsType) {
						case AdvItemModelStatisticsTypeInterface.STATISTICS_TYPE_H:
							advItemList.get(_index).h += 1;
							break;
						case AdvItemModelStatisticsTypeInterface.STATISTICS_TYPE_C:
							advItemList.get(_index).c += 1;
							break;
						}
					} else {
						// A new advid enters the list with all of its fields, carrying the counter
						// set to 1 above.
						advItemList.add(advItemModel);
					}

					// The whole list, with every field of each ad, replaces the previous stored
					// value.
					String json = gson.toJson(advItemList);
					AppPreferences.getInstance().putString(KEY_XIAOKAXIU_AD_STATISTICS_LIST, json);

					// 修改格式统计
					setAdStatisitcsJson(advItemList);

				} while (false);
				}
			};
		}.start();
	}

	/**
	 * Builds a map from advid to {"h":n,"c":m}, skipping null entries and empty advids; if two
	 * entries share an advid, the later one wins. Example: one ad "7" with h=2 and c=1 gives
	 * {"7":{"h":2,"c":1}}. Returns without writing for a null or empty list.
	 */
	private static void setAdStatisitcsJson(List<AdvItemModel> advItemList) {
		if (advItemList == null || advItemList.size() == 0) {
			return;
		}
		// h 是曝光 c是点击
		Map<String, JsonObject> statisticsInfo = new HashMap<String, JsonObject>();
		Gson gson = new Gson();
		for (int i = 0; i < advItemList.size(); i++) {
			AdvItemModel advItemModel = advItemList.get(i);
			if (advItemModel != null && !StringUtil.isEmpty(advItemModel.advid)) {
				Map<String, Integer> statisticsMap = new HashMap<String, Integer>();
				statisticsMap.put("h", advItemModel.h);
				statisticsMap.put("c", advItemModel.c);
				// The counter map is serialised and re-parsed so each ad's counts nest as a JSON
				// object, not as an escaped string.
				String statisticsJsonStr = gson.toJson(statisticsMap);
				if (!StringUtil.isEmpty(statisticsJsonStr)) {
					try {
						JsonObject statistics = DeviceUtil.toJsonObject(new JsonParser().parse(statisticsJsonStr));
						statisticsInfo.put(advItemModel.advid, statistics);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The result is logged and replaces the previous KEY_XIAOKAXIU_AD_STATISTICS value
		// wholesale.
		String statisticStr = gson.toJson(statisticsInfo);
		if (StringUtil.isEmpty(statisticStr)) {
			return;
		}

		Logger.print("xiaokaxiu", "statisticsJson=" + statisticStr);
		AppPreferences.getInstance().putString(KEY_XIAOKAXIU_AD_STATISTICS, statisticStr);
	}

	/**
	 * 是否相同
	 */
	@Override
	public boolean equals(Object obj) {
		// Two ads are equal when their advid strings match; every other field is ignored.
		// Non-AdvItemModel arguments fall back to the inherited equals.
		if (obj instanceof AdvItemModel) {
			AdvItemModel value = (AdvItemModel) obj;
			return this.advid.equals(value.advid);
		}
		return super.equals(obj);
	}

	/**
	 * Hashes advid only, matching equals; a null advid hashes to 0.
	 */
	@Override
	public int hashCode() {
		return advid == null ? 0 : advid.hashCode();
	}

	/**
	 * Codes passed as adStatisticsType: 0 selects h (impression), 1 selects c (click).
	 */
	public interface AdvItemModelStatisticsTypeInterface {
		/** 曝光 **/
		int STATISTICS_TYPE_H = 0;
		/** 点击 **/
		int STATISTICS_TYPE_C = 1;
	}
}
