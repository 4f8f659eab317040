/*
 * Turns an upload-session reply into public fields: the upload server, ids, times, chunk size,
 * storage base, and the media and image tokens and keys. The parent UploadResult constructor
 * parses the body first and sets item, httpCode and errorCode, which both constructors then read.
 * Fields are filled only on an HTTP 200 reply with errorCode 0. Otherwise they stay null or 0.
 */
package com.yixia.upload.model;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.upload.util.HttpRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadIdResult extends UploadResult {

	public String scid;
	public String server;
	public long createTime;
	public long expireTime;
	public String uploadId;
	public int chunkSize;
	public String base_storage;

	//获取上传URL和上传TOKEN
	public String mediaToken;
	public String imageToken;
	public String imageKey;
	public String mediaKey;
	public UploadIdResult(){};
	public UploadIdResult(HttpRequest request, String url, String httpBody, long timeSpent, HashMap<String,Object> props) {
		super(request, url, httpBody, timeSpent, props);
		// For absent keys optString gives "" and optLong/optInt give 0, so a successful reply with
		// missing keys leaves empty strings, not nulls.
		if (item != null && httpCode == 200 && errorCode == 0) {
			Log.e("[miaopai]UploadIdResult", "create:"+NBSJSONObjectInstrumentation.toString(item));
			scid = item.optString("scid");
			server = item.optString("server");
			createTime = item.optLong("createTime");
			expireTime = item.optLong("expireTime");
			uploadId = item.optString("uploadId");
			base_storage =  item.optString("base_storage");
			chunkSize =  item.optInt("chunkSize");

			mediaToken =  item.optString("media_token");
			imageToken =  item.optString("image_token");

			imageKey =  item.optString("image_key");
			mediaKey =  item.optString("media_key");
		}
		
		// These logs also run when parsing was skipped, and then print null.
		Log.e("[miaopai]UploadIdResult", "base_storage = " + base_storage);
		Log.e("[miaopai]UploadIdResult", "mediaToken = " + mediaToken);
		Log.e("[miaopai]UploadIdResult", "imageToken = " + imageToken);

		
	}

	/**
	 * token过期 更新上传server
	 */
	public UploadIdResult(HttpRequest request, String url, String httpBody, long timeSpent) {
		super(request, url, httpBody, timeSpent, null);
		Log.e("UploadIdResult", "oken401过期更新七牛上传token<图片和视频>");
		// The token-refresh reply reads only the ids, times, tokens and keys. uploadId, chunkSize
		// and base_storage keep their defaults.
		if (item != null && httpCode == 200 && errorCode == 0) {
			Log.e("[miaopai]UploadIdResult", "create:"+NBSJSONObjectInstrumentation.toString(item));
			scid = item.optString("scid");
			server = item.optString("server");
			createTime = item.optLong("createTime");
			expireTime = item.optLong("expireTime");

			mediaToken =  item.optString("media_token");
			imageToken =  item.optString("image_token");

			imageKey =  item.optString("image_key");
			mediaKey =  item.optString("media_key");
		}
	}

	/**
	 * For example, chunkSize 0 (missing) or exactly 1024 gives 131072, while 2048 is returned as
	 * is.
	 */
	public int getChunkSize() {
		// fall back to 128 KB when the server gives no usable chunk size
		return chunkSize > 1024 ? chunkSize : 131072;
	}
}
