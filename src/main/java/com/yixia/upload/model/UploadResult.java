/*
 * Turns one upload server response into fields. The status code comes from the request or, without
 * one, from whether a body exists, and then a non-empty body is parsed as JSON. ok() and retry()
 * judge the result from these fields, and buildLog() copies them into a log record.
 */
package com.yixia.upload.model;

import android.util.Log;

import com.yixia.upload.UploadLogHelper;
import com.yixia.upload.util.HttpRequest;
import com.yixia.upload.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of one upload server request: HTTP status, the JSON body (item) and the error or
 * status fields that it carries.
 */
public class UploadResult {
    public String url;
    public String httpBody;
    public long timeSpent;
    public int httpCode;
    public JSONObject item;
    public int errorCode;
    public String errorMessage;
    public int status;
    public String msg;
    public HashMap<String, Object> props;

    public UploadResult() {
    }

    /** A result whose body arrived with status 200 when there is one. */
    public UploadResult(String url, String httpBody, long timeSpent) {
        this(null, url, httpBody, timeSpent, null);
    }

    public UploadResult(HttpRequest request, String url, String httpBody, long timeSpent, HashMap<String, Object> props) {
        this.url = url;
        this.httpBody = httpBody;
        this.timeSpent = timeSpent;
        this.props = props;
        if (request != null) {
            httpCode = request.getResponseCode();
        } else {
            // Without a request, a null body stands for no answer and gets -1, which retry()
            // treats as worth retrying. Any body, even an empty one, counts as 200.
            httpCode = httpBody == null ? -1 : HttpURLConnection.HTTP_OK;
        }
        if (StringUtils.isNotEmpty(httpBody)) {
            try {
                item = new JSONObject(httpBody);
                // A body with error_code is an error answer; otherwise status and msg are read. So
                // only one pair is filled, and the other keeps its defaults.
                if (item.has("error_code")) {
                    errorCode = item.optInt("error_code");
                    errorMessage = item.optString("error");
                } else {
                    status = item.optInt("status");
                    msg = item.optString("msg");
                }
            } catch (JSONException e) {
                Log.e("UploadResult", "UploadResult", e);
            }
        }
    }

    public boolean ok() {
        // Success needs status 200, no error_code, and either parsed JSON or no body at all. For
        // example, 200 with body "{}" is ok, while 200 with "oops" fails to parse, leaves item
        // null and is not ok.
        return httpCode == HttpURLConnection.HTTP_OK && errorCode == 0
                && (item != null || StringUtils.isEmpty(httpBody));
    }

    /** Worth another try: time out or server error. */
    public boolean retry() {
        return httpCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT || httpCode >= 500 || httpCode < 0;
    }

    public UploadLogHelper.RequestInfo buildLog() {
        UploadLogHelper.RequestInfo info = new UploadLogHelper.RequestInfo();
        info.url = url;
        info.httpCode = httpCode;
        info.timeSpent = timeSpent;
        info.extra = "errorCode=" + errorCode;
        return info;
    }
}
