/*
 * Stores app settings in one private SharedPreferences file through static getter and setter pairs
 * keyed by fixed names. init must run first, because every method reads the static prefs it
 * assigns. Each setter funnels into put, which picks the editor call from the value's runtime type
 * and commits synchronously. When a key is absent, the first-launch flags read true and the text
 * values read as an empty string. clearData wipes every key in the file.
 */
package com.yixia.database;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences可根据需要继续添加
 */
public class Preferences {
	private static final String SPREF_NAME = "Xiaokaxiu";
	private static SharedPreferences prefs;
	/**
	 * Must be called once before any other method here. Until it runs, prefs is null and every
	 * getter, setter and clearData throws a NullPointerException. Calling it again only rebinds
	 * prefs to the same named file.
	 */
	public static void init(Application app) {
		prefs = app.getSharedPreferences(SPREF_NAME, Context.MODE_PRIVATE);
	}

	private static final String PREF_IS_FIRST_V1_2_6 = "is_first_v1_2_6";
	public static boolean getIsFirstV1_26(){
		// Defaults to true, so a fresh install or a cleared file reads as a first launch until
		// putIsFirstV1_26(false) is written.
		return prefs.getBoolean(PREF_IS_FIRST_V1_2_6,true);
	}

	public static void putIsFirstV1_26(boolean is){
		put(PREF_IS_FIRST_V1_2_6, is);
	}

	private static final String PREF_IS_FIRST_V1_2 = "is_first_v1_2";
	public static boolean getIsFirstV1_2(){
		return prefs.getBoolean(PREF_IS_FIRST_V1_2,true);
	}

	public static void putIsFirstV1_2(boolean is){
		put(PREF_IS_FIRST_V1_2, is);
	}

	private static final String PREF_IS_FIRST_V1_2_1 = "is_first_v1_2_1";
	public static boolean getIsFirstV1_2_1(){
		return prefs.getBoolean(PREF_IS_FIRST_V1_2_1,true);
	}

	public static void putIsFirstV1_2_1(boolean is){
		put(PREF_IS_FIRST_V1_2_1, is);
	}

	private static final String PREF_IS_FIRST = "is_first";
	public static boolean getIsFirst(){
		return prefs.getBoolean(PREF_IS_FIRST,true);
	}

	private static final String PREF_IS_FIRST_CHECK_SD = "is_first_check_sd";
	public static void putIsFirstCheckSD(boolean isFirst) {
		put(PREF_IS_FIRST_CHECK_SD,isFirst);
	}
	public static boolean getFirstCheckSD(){
		return prefs.getBoolean(PREF_IS_FIRST_CHECK_SD,true);
	}


	public static void putIsFirst(boolean is) {
		put(PREF_IS_FIRST, is);
	}



	private static final String PREF_ACCESS_TOKEN = "access_token";
	public static String getAccessToken() {
		// A token that was never stored comes back as an empty string rather than null.
		return prefs.getString(PREF_ACCESS_TOKEN, "");
	}

	public static void putAccessToken(String token) {
		put(PREF_ACCESS_TOKEN, token);
	}


	private static final String PREF_AUDIO_CONFIG_JSON = "audio_config_json";
	public static void putAudioConfigJson(String json) {
		put(PREF_AUDIO_CONFIG_JSON, json);
    }

	public static String getAudioConfigJson() {
		return prefs.getString(PREF_AUDIO_CONFIG_JSON,"");
    }

	private static final String PREF_AUDIO_RECOMMEND_JSON = "audio_recommend_json";
	public static String getAudioRecommendJson() {
		return prefs.getString(PREF_AUDIO_RECOMMEND_JSON,"");
    }

	public static void putAudioRecommendJson(String json) {
		put(PREF_AUDIO_RECOMMEND_JSON, json);
	}


	//分享文案
	private static final String PREF_SHARE_WEIBO_TXT = "share_weibo_txt";
	public static void putShareWeiboTxt(String shareweibo_txt) {
		put(PREF_SHARE_WEIBO_TXT, shareweibo_txt);
	}
	public static String getShareWeiboTxt() {
		return prefs.getString(PREF_SHARE_WEIBO_TXT,"");
	}

	private static final String PREF_SHARE_WEIXIN_TXT = "share_wx_txt";
	public static void putShareWeiXinTxt(String shareweixin_txt) {
		put(PREF_SHARE_WEIXIN_TXT, shareweixin_txt);
	}
	public static String getShareWeiXinTxt() {
		return prefs.getString(PREF_SHARE_WEIXIN_TXT,"");
	}

	private static final String PREF_SHARE_WEIXIN_FRIENDS_TXT = "share_wx_friends_txt";
	public static void putShareWeiXinFriendsTxt(String sharewxFriends_txt) {
		put(PREF_SHARE_WEIXIN_FRIENDS_TXT, sharewxFriends_txt);
	}
	public static String getShareWeiXinFriendsTxt() {
		return prefs.getString(PREF_SHARE_WEIXIN_FRIENDS_TXT,"");
	}

	private static final String PREF_SHARE_QQ_TXT = "share_qq_txt";
	public static void putShareQQTxt(String shareQQ_txt) {
		put(PREF_SHARE_QQ_TXT, shareQQ_txt);
	}
	public static String getShareQQTxt() {
		return prefs.getString(PREF_SHARE_QQ_TXT,"");
	}

	private static final String PREF_SHARE_QQ_ZONE_TXT = "share_qq_zone_txt";
	public static void putShareQQZoneTxt(String shareQQZone_txt) {
		put(PREF_SHARE_QQ_ZONE_TXT, shareQQZone_txt);
	}
	public static String getShareQQZoneTxt() {
		return prefs.getString(PREF_SHARE_QQ_ZONE_TXT,"");
	}

	/**
	 * Chooses the editor call by the value's exact runtime class: Boolean, String, Integer, Float
	 * and Long are stored. Any other type, such as Double, writes nothing, but commit still runs.
	 * A null value throws a NullPointerException at getClass, so putAccessToken(null) throws
	 * instead of removing the key. commit writes on the calling thread and blocks until done.
	 */
	private static void put(String name, Object value) {
		SharedPreferences.Editor editor = prefs.edit();

		if (value.getClass() == Boolean.class) {
			editor.putBoolean(name, (Boolean) value);
		}

		if (value.getClass() == String.class) {
			editor.putString(name, (String) value);
		}
		if (value.getClass() == Integer.class) {
			editor.putInt(name, (Integer) value);
		}
		if (value.getClass() == Float.class) {
			editor.putFloat(name, (Float) value);
		}
		if (value.getClass() == Long.class) {
			editor.putLong(name, (Long) value);
		}
		editor.commit();
	}

	/**
	 * Removes every key in the file, including the access token and shared texts. Afterwards every
	 * first-launch getter returns true again and every string getter returns an empty string.
	 */
	public static void clearData(){
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear().commit();
	}
}
