/*
 * Holds the four values of a Weibo authorization result and builds them from a Gson JsonObject.
 * initWithDateDic maps the keys token, refreshtoken, openid and expiretime onto the fields of the
 * same names, and the setters let other code fill or change them afterwards.
 */
package com.yixia.xiaokaxiu.model;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

/**
 * 新浪微博token model
 * 
 */
public class WeiboTokenModel extends SXBaseModel {

	/**
	 * 授权令牌,Access_Token
	 */
	private String token;
	/**
	 * 用于refresh_token
	 */
	private String refreshtoken;
	/**
	 * 当前授权用户的UID
	 */
	private String openid;
	/**
	 * access_token的生命周期，单位是秒数。
	 */
	private long expiretime;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRefreshtoken() {
		return refreshtoken;
	}

	public void setRefreshtoken(String refreshtoken) {
		this.refreshtoken = refreshtoken;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public long getExpiretime() {
		return expiretime;
	}

	public void setExpiretime(long expiretime) {
		this.expiretime = expiretime;
	}

	/**
	 * Returns null only for a null object; otherwise it always returns a new model. A key that is
	 * absent or JSON null becomes an empty string, or 0 for expiretime, so callers can test for
	 * emptiness rather than null.
	 */
	public static WeiboTokenModel initWithDateDic(final JsonObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		WeiboTokenModel weiboModel = new WeiboTokenModel();
		try {
			weiboModel.token = (jsonObject.get("token") == null || jsonObject
					.get("token").isJsonNull()) ? ("") : jsonObject
					.get("token").getAsString();// 授权令牌,Access_Token
			weiboModel.refreshtoken = (jsonObject.get("refreshtoken") == null || jsonObject
					.get("refreshtoken").isJsonNull()) ? ("") : jsonObject
					.get("refreshtoken").getAsString();// 用于refresh_token
			weiboModel.openid = (jsonObject.get("openid") == null || jsonObject
					.get("openid").isJsonNull()) ? ("") : jsonObject
					.get("openid").getAsString();// 当前授权用户的UID
			weiboModel.expiretime = (jsonObject.get("expiretime") == null || jsonObject
					.get("expiretime").isJsonNull()) ? (0) : jsonObject.get(
					"expiretime").getAsLong();// access_token的生命周期，单位是秒数。
		} catch (Exception e) {
			// A value that cannot be converted, such as an object under token, stops parsing here.
			// Fields set before it keep their values, later ones stay null or 0, and the partly
			// filled model is still returned.
			e.printStackTrace();
		}
		return weiboModel;
	}

}
