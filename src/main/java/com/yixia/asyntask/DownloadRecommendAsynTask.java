/*
 * Fetches the recommended-theme configuration, a JSON array, from the server path "/xkx/" plus the
 * given name. On first run with no network result, it falls back to a bundled asset with the same
 * name. On the UI thread the text is validated, parsed into a Voice list and cached in
 * Preferences; with no result, the previously cached JSON is parsed instead. The listener always
 * receives a list, which is empty when nothing could be parsed.
 */
package com.yixia.asyntask;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.yixia.database.Preferences;
import com.yixia.entity.Voice;
import com.yixia.http.HttpApiYiXiaV;
import com.yixia.util.FileDownload;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能描述： 下载推荐主题的配置文件
 */
public class DownloadRecommendAsynTask extends AsyncTask<Void, Void, String> {
	private FileDownload fileDowload;
	private DownloadRecommendFinishListener listener;
	private String voiceFileName;
	private String resultJson;
	private Activity context;
	private List<Voice> mVoiceList = new ArrayList<Voice>();
	private HttpApiYiXiaV http;
	private Dialog pd;
	private SharedPreferences sp;
	private InputStream inputStream;

	public DownloadRecommendAsynTask(Activity context, String voiceFileName,
			DownloadRecommendFinishListener listener, boolean isNeedDeleteOld) {
		http = new HttpApiYiXiaV(context);
		this.context = context;
		this.listener = listener;
		this.voiceFileName = voiceFileName;
		this.isNeedDeleteOld = isNeedDeleteOld;
		fileDowload = new FileDownload();
	}

	private boolean isNeedDeleteOld;

	public interface DownloadRecommendFinishListener {
		// 返回下载的数据
		public void onDownloadFinished(List<Voice> outString,
				String baseDownLoadUrl);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			try {
				// The server base comes from the "app.server.url" system property when it is set;
				// any failure leaves resultJson null.
				resultJson = FileDownload.getJsonByUrl(System.getProperty("app.server.url", "https://media.example") + "/xkx/" + voiceFileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
		}
		// The bundled asset is used only on first run and only when the network gave nothing, and
		// it is cached at once.
		if(Preferences.getIsFirst()){
			if(resultJson == null){
				resultJson = FileDownload.getJsonByAssets(context, voiceFileName);
		        Preferences.putAudioRecommendJson(resultJson);
			}
		}
		return resultJson;
	}

	// 进度条消失，提示下载结果
	@Override
	protected void onPostExecute(String result) {
		try {
			if (result != null) {
				// Parsed only to validate: a response that isn't a JSON array throws before the
				// cache write, so the cached copy is kept and mVoiceList stays empty.
				new JSONArray(result);
				mVoiceList = getVoiceListByResult(result);

				Preferences.putAudioRecommendJson(result);
			} else if (Preferences.getAudioRecommendJson() != "") {
				mVoiceList = getVoiceListByResult(Preferences
						.getAudioRecommendJson());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the listener is always called, always with an empty base URL
			// argument.
			listener.onDownloadFinished(mVoiceList, "");
		}
	}

	/**
	 * Returns an empty list if the string isn't a JSON array; per-item parsing is shared with
	 * DownloadStreamAsynTask.getVoiceList.
	 */
	public static List<Voice> getVoiceListByResult(String result) {
		List<Voice> mVoiceList = new ArrayList<Voice>();
		JSONArray jArray;
		try {
			jArray = new JSONArray(result);
			mVoiceList = DownloadStreamAsynTask.getVoiceList(jArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mVoiceList;
	}
}
