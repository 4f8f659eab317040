/*
 * Holds a third-party app's id, icon and name, filled from a JSON object by initWithDataDic.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

/**
 * 
 * 第三方应用信息
 */
public class AuthAppInfoModel extends SXBaseModel {

	private static final long serialVersionUID = -5489376565313351514L;

	/** 应用ID **/
	public String appid;

	/** 应用图标 **/
	public String appico;

	/** 应用名称 **/
	public String appname;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppico() {
		return appico;
	}

	public void setAppico(String appico) {
		this.appico = appico;
	}

	public String getAppname() {
		return appname;
	}

	public void setAppname(String appname) {
		this.appname = appname;
	}

	/**
	 * Null input gives null. Each missing or JSON-null key becomes "". A value getAsString
	 * rejects, such as a nested object, is printed, and the partly filled model is still returned.
	 */
	public static SXBaseModel initWithDataDic(JsonObject dictionary) {
		if (dictionary == null) {
			return null;
		}
		AuthAppInfoModel dataModel = new AuthAppInfoModel();
		try {
			dataModel.appid = dictionary.get("appid") == null || dictionary.get("appid").isJsonNull() ? "" : dictionary.get("appid").getAsString();
			dataModel.appico = dictionary.get("appico") == null || dictionary.get("appico").isJsonNull() ? "" : dictionary.get("appico").getAsString();
			dataModel.appname = dictionary.get("appname") == null || dictionary.get("appname").isJsonNull() ? "" : dictionary.get("appname").getAsString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataModel;
	}
}
