/*
 * Holds the outcome of one chunk upload and decides success and retry for two reply styles. A body
 * carrying "ret" is treated as the newer style and judged by that flag. Any other reply is judged
 * by HTTP status and the etag in the public field. updateHttpBody must run before ok, isEtag or
 * retry for the body-derived flags to be set.
 */
package com.yixia.upload.model;

import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.upload.UploadLogHelper;
import com.yixia.upload.util.StringUtils;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadPartResult extends UploadResult {

	public String etag;
	private boolean ret;
	private boolean isNewUpload;

	public UploadPartResult(String url, String httpBody, long timeSpent) {
		super(url, httpBody, timeSpent);
	}

	/**
	 * Replaces the parsed state from a new body. An empty body leaves item and the codes as they
	 * were. A JSONException is logged, and parsing stops part way with whatever was already set.
	 */
	public void updateHttpBody(String httpBody) {
		this.httpBody = httpBody;
		try {
			if (StringUtils.isNotEmpty(this.httpBody)) {
				item = NBSJSONObjectInstrumentation.init(this.httpBody);
				if (item != null) {
					if (item.has("error_code")) {
						errorCode = item.optInt("error_code");
						errorMessage = item.optString("error");
					} else {
						status = item.optInt("status");
						msg = item.optString("msg");
					}
					if (item.has("ret")) {
						isNewUpload = true;
						ret = item.optBoolean("ret");
						// In the newer style "error" is an object, and its message overrides any
						// errorMessage read from error_code above.
						if(item.has("error")) {
							JSONObject errorInfo = item.optJSONObject("error");
							if(errorInfo != null) {
								errorMessage = errorInfo.optString("message");
							}
						}
					}

				}
			}
		} catch (JSONException e) {
			Log.e("UploadResult", "UploadResult", e);
		}
	}

	@Override
	public boolean ok() {
		if (httpCode != HttpURLConnection.HTTP_OK)
			return false;
		// The newer style passes on the ret flag alone. The older style needs a non-empty etag,
		// which nothing in this class assigns, so it must be set on the object before this call.
		if(isNewUpload) {
			return ret;
		} else {
			/* yixia server */
			if(StringUtils.isEmpty(etag))
				return false;
		}
		return true;
	}

	/**
	 * In the older style this is true only when both etags are non-empty and equal. In the newer
	 * style it returns ret and ignores the argument.
	 */
	public boolean isEtag(String etag) {
		if (httpCode != HttpURLConnection.HTTP_OK)
			return false;
		if(isNewUpload) {
			return ret;
		} else {
			/* yixia server */
			if(StringUtils.isNotEmpty(etag) && StringUtils.isNotEmpty(this.etag))
				return this.etag.equals(etag);
		}
		return false;
	}
	
	@Override
	public boolean retry() {
		// The newer style returns ret whatever the HTTP status. The older style retries on 408, on
		// any status below 400 and on any 500 or above, so 404 gives false and 503 gives true.
		if(isNewUpload) {
			return ret;
		} else {
			/* yixia server */
			if(httpCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || httpCode < 400 || httpCode >= 500)
				return true;
		}
		return false;
	}
	
	@Override
	public UploadLogHelper.RequestInfo buildLog() {
		UploadLogHelper.RequestInfo info = super.buildLog();
		
		if(info != null && info.extra != null) {
			info.extra = new StringBuilder().append(info.extra).append("&etag=").append(etag).toString();
		}
		return info;
	}
	
	/**
	 * Calls the overriding buildLog, so extra gains both fields, e.g. "...&etag=abc&partCount=3".
	 * Nothing is appended when extra is null.
	 */
	public UploadLogHelper.RequestInfo buildLog(int partCount) {
		UploadLogHelper.RequestInfo info = buildLog();
		
		if(info != null && info.extra != null) {
			info.extra = new StringBuilder().append(info.extra).append("&partCount=").append(partCount).toString();
		}
		return info;
	}
}
