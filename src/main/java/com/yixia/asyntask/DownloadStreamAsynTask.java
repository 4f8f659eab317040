/*
 * Downloads the encrypted audio configuration from the server path "/xkx/" plus the given name and
 * decrypts it to JSON text on a worker thread. On the UI thread it parses the text into
 * VoiceCategory objects, caches the JSON in Preferences and stores the share texts. A fresh result
 * also updates the static download base used by the audio download tasks. Without a fresh result,
 * it falls back to the cached configuration. The static parsing helpers are public, and
 * getVoiceList is reused by DownloadRecommendAsynTask.
 */
package com.yixia.asyntask;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yixia.database.Preferences;
import com.yixia.entity.Lyrics;
import com.yixia.entity.Voice;
import com.yixia.entity.VoiceCategory;
import com.yixia.http.HttpApiYiXiaV;
import com.yixia.util.FileDownload;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述： 网络请求下载 json文件流
 */
public class DownloadStreamAsynTask extends AsyncTask<Void, Void, String> {
	private FileDownload fileDowload;
	private DownloadFinishListener listener;
	private String voiceFileName;
	private String resultJson;
	private Activity context;
	private List<VoiceCategory> mVoiceCateoryList = new ArrayList<VoiceCategory>();
	private HttpApiYiXiaV http;
	private Dialog pd;
	private SharedPreferences sp;
	private String countryCode;
	private InputStream inputStream;

	public DownloadStreamAsynTask(Activity context, String voiceFileName,
			DownloadFinishListener listener, boolean isNeedDeleteOld) {
		http = new HttpApiYiXiaV(context);
		this.context = context;
		this.listener = listener;
		this.voiceFileName = voiceFileName;
		this.isNeedDeleteOld = isNeedDeleteOld;
		fileDowload = new FileDownload();
	}

	private boolean isNeedDeleteOld;

	public interface DownloadFinishListener {
		// 返回下载的数据
		public void onDownloadFinished(List<VoiceCategory> outString);

	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			try {
				// The body is fetched as bytes and then decrypted into JSON text; a failure in
				// either step leaves resultJson null.
				byte[] resultEncrypt = FileDownload.getJsonByUrlDecrypt(System.getProperty("app.server.url", "https://media.example") + "/xkx/" 
				        + voiceFileName);
				resultJson = FileDownload.DecryptByByteArray(resultEncrypt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		return resultJson;
	}

	// 进度条消失，提示下载结果
	@Override
	protected void onPostExecute(String result) {
		try {
			if (result != null) {
				// Checks that the text is a JSON object before it replaces the cached config;
				// anything else throws into the catch, leaving the cache untouched.
				new JSONObject(result);
				mVoiceCateoryList = getVoiceCategoryList(result);
				Preferences.putAudioConfigJson(result);
				// Changes the static base that the audio download tasks put before file names, so
				// downloads started after this use the server's base. The cached branch below does
				// not call it.
				getDownloadBaseUrl(result);
				// 设置分享文案
				getShareTxt(result);
			} else if (Preferences.getAudioConfigJson() != "") {
				mVoiceCateoryList = getVoiceCategoryList(Preferences
						.getAudioConfigJson());
				// 设置分享默认文案
				getShareTxt(Preferences.getAudioConfigJson());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block always reaches the listener, with an empty list when nothing was
			// parsed.
			if (pd != null && context != null) {
				pd.dismiss();// 取消进度框
			}
			// 返回音频分类数据
			listener.onDownloadFinished(mVoiceCateoryList);
		}
	}


	/**
	 * A missing or empty "base" key, or unparsable text, leaves the current base unchanged.
	 */
	public static void getDownloadBaseUrl(String result) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		String downloadBase = jsonObject.optString(
				"base", "");
		if (downloadBase != null && downloadBase != "") {
			FileDownload.DOWNLOAD_MUSIC_URL_BASE = downloadBase;
		}
	}

	/**
	 * Expects an object whose "result" array holds categories, each with a "type" name and a
	 * "list" of voices. A JSON error stops the loop and keeps only the categories already added;
	 * null input gives an empty list.
	 */
	public static List<VoiceCategory> getVoiceCategoryList(String result) {
		List<VoiceCategory> voiceCategoryList = new ArrayList<VoiceCategory>();
		// 解析返回的json文件
		if (result != null) {
			try {
				JSONObject object = new JSONObject(result);
				JSONArray jsonArray = object
						.getJSONArray("result");

				for (int i = 0; i < jsonArray.length(); i++) {
					VoiceCategory voiceCategory = new VoiceCategory();
					JSONObject voiceCatoryJson = jsonArray.getJSONObject(i);
					String category = voiceCatoryJson.optString(
							"type", "");
					voiceCategory.setCategoryName(category);

					JSONArray voiceJsonArray = voiceCatoryJson
							.optJSONArray("list");
					List<Voice> voiceList = new ArrayList<Voice>();
					voiceList = getVoiceList(voiceJsonArray);
					voiceCategory.setVoices(voiceList);
					voiceCategoryList.add(voiceCategory);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return voiceCategoryList;
	}

	/**
	 * Builds one Voice per array element; an element that isn't an object is logged and skipped,
	 * so the list can be shorter than the array.
	 */
	public static List<Voice> getVoiceList(JSONArray voiceJsonArray) {
		List<Voice> voices = new ArrayList<Voice>();
		for (int j = 0; j < voiceJsonArray.length(); j++) {
			Voice voice = new Voice();
			JSONObject voiceJson;
			try {
				voiceJson = voiceJsonArray.getJSONObject(j);
				// 取出mp3文件名字
				String fileName = voiceJson.optString(
						"file", "")
						.replaceAll("\\s", "");
				// 取出歌词
				String line = voiceJson.optString(
						"line", "");
				// 取出名字
				String title = voiceJson.optString(
						"title", "")
						.replaceAll("\\s", "");

				// 将整段歌词记录
				voice.setLyricsAll(line);

				List<Lyrics> lyricsList = new ArrayList<Lyrics>();
				// One Lyrics entry per newline-separated line, so "a\nb" gives two entries, while
				// the whole text is also kept via setLyricsAll.
				String[] ss = line.split("\n");
				for (int k = 0; k < ss.length; k++) {
					Lyrics lyrics = new Lyrics();
					lyrics.setItemLineLyricsName(ss[k]);
					lyricsList.add(lyrics);
				}
				// 获取voiceId
				String voiceId = voiceJson
						.optString("voiceid");
				// Whitespace was already stripped from the file name and title; the icon name is
				// lower-cased here. A missing "voiceid" yields an empty string from optString.
				String icon = voiceJson.optString(
						"icon", "")
						.toLowerCase();
				voice.setVoiceId(voiceId);
				voice.setIcon(icon);
				voice.setVoiceFileName(fileName);
				voice.setVoiceName(title);
				voice.setLyrics(lyricsList);
				voices.add(voice);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return voices;
	}

	/**
	 * Requires a "shareTextInfo" object; without it, nothing is stored. Each missing platform key
	 * is stored as an empty string.
	 */
	public static void getShareTxt(String result) {
		JSONObject shareJsonObject;
		try {
			shareJsonObject = new JSONObject(result)
					.getJSONObject("shareTextInfo");
			Preferences.putShareWeiboTxt(shareJsonObject
					.optString("weibo"));
			Preferences.putShareWeiXinTxt(shareJsonObject
					.optString("weixin"));
			Preferences.putShareWeiXinFriendsTxt(shareJsonObject
					.optString("weixinCircle"));
			Preferences.putShareQQTxt(shareJsonObject
					.optString("qq"));
			Preferences.putShareQQZoneTxt(shareJsonObject
					.optString("qZone"));
			Preferences.putShareQQTxt(shareJsonObject
					.optString("qq"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
