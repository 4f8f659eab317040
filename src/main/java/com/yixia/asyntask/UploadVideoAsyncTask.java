/*
 * Sends a finished video's details (title, link, voice id, cover, scid) to the server through
 * HttpApiYiXiaV.addVideo on a worker thread. It reports success or failure to Umeng according to
 * the response's "result" field. It then passes the raw response to the listener on the UI thread
 * and shows any exception message as a toast.
 */
package com.yixia.asyntask;

import android.content.Context;
import android.os.AsyncTask;

import com.yixia.entity.SecData;
import com.yixia.http.HttpApiYiXiaV;
import com.yixia.util.ToastUtil;
import com.yixia.util.UmengUtil;

import org.json.JSONObject;

/**
 * @Description :《添加视频信息》
 */
public class UploadVideoAsyncTask extends AsyncTask<Void, Void, String> {
	private Context context;
	private HttpApiYiXiaV http;
	private String resultJson;
	private String title;
	private String linkUrl;
	private String voiceId;
	private String cover;
	private String scid;
	private int page;
	private String errorMsg;
	private boolean isIOException;
	private VideoUploadFinishListener videoUploadFinishListener;

	public UploadVideoAsyncTask(Context context, String title, String linkUrl, String voiceId,
			String cover,String scid, VideoUploadFinishListener videoUploadFinishListener) {
		this.context = context;
		this.videoUploadFinishListener = videoUploadFinishListener;
		http = new HttpApiYiXiaV(context);// 为了完成http请求类
		this.title = title;
		this.linkUrl = linkUrl;
		this.voiceId = voiceId;
		this.cover = cover;
		this.scid = scid;
	}

	public interface VideoUploadFinishListener {
		public void onVideoUploadFinish(String result);
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			try {
				// Any exception, including a response that isn't JSON, is caught and its message
				// saved for onPostExecute; resultJson keeps whatever addVideo returned.
				resultJson = http.addVideo(SecData
						.getSecData("\t"), "YOUR_APP_ID",
						title, linkUrl, voiceId, cover, scid);
				// A null response sends no Umeng report at all.
				if (resultJson != null) {
					JSONObject jsonObject = new JSONObject(resultJson);
					int status = jsonObject.optInt("result");
					// optInt gives 0 when "result" is missing or not numeric, so that case counts
					// as a failure; only 1 is a success.
					if (status == 1) {
						// 小咖秀视频上传成功
						UmengUtil.reportToUmengByType(context,
								"UploadToxiaokaxiuSuccess",
								"UploadToxiaokaxiuSuccess");
					}else {
						// 小咖秀视频上传失败
						UmengUtil.reportToUmengByType(context,
								"UploadToxiaokaxiuFailed",
								"UploadToxiaokaxiuFailed");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				errorMsg = e.getMessage();
			}
		} catch (Throwable e) {
		}
		return resultJson;
	}

	// 提示获取结果
	@Override
	protected void onPostExecute(String result) {
		// The listener is called first, even with a null result; the toast follows only when an
		// exception left a non-empty message.
		videoUploadFinishListener.onVideoUploadFinish(result);
		if (errorMsg != null && !"".equals(errorMsg)) {
			ToastUtil.showToast(context, errorMsg);
		}
	}
}
