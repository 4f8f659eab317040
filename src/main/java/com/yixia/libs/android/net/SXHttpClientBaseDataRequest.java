/*
 * Sends GET or POST requests to requestUrl through one pooled Apache HttpClient that every
 * instance shares, and returns the response body as bytes. The static block builds that client
 * once, with a thread-safe connection manager. doRequestWithParams logs the URL, calls
 * requestStartedHandler, then picks requestByHttpGet or requestByHttpPost by getRequestMethod().
 * Each request method stores its request in currentRequest before running it, so cancleRequest can
 * abort it from another thread. A status other than 200, or any exception, gives null.
 */
package com.yixia.libs.android.net;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.yixia.libs.android.utils.Log;

import java.io.File;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * http请求基类, 封装get, post请求, post请求支持提交文件
 *
 */
public class SXHttpClientBaseDataRequest extends SXBaseDataRequest {
	/**
	 * Static, so every instance uses the same client and pool, built once in the static block
	 * below.
	 */
	protected static HttpClient httpClient;
	private static final int HTTP_STATUS_SUCCESS = 200; // HttpStatus.SC_OK
	/**
	 * Volatile so that a cancel on another thread sees the request most recently stored by the
	 * request methods.
	 */
	private volatile HttpRequestBase currentRequest;
	static {
		// 设置总体连接池最大数量
		HttpParams params = new BasicHttpParams();
		// Time in milliseconds to wait for a free connection from the pool.
		ConnManagerParams.setTimeout(params, 5000);
		// Caps the pool at 10 connections across all instances, because the client is shared.
		ConnManagerParams.setMaxTotalConnections(params, 10);
		// Connect timeout is 5 s; the next line sets a 15 s read timeout on the socket.
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 15000);
		// This temporary client only supplies its scheme registry to the thread-safe connection
		// manager that the shared client uses.
		DefaultHttpClient defaultClient = new DefaultHttpClient(params);
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, defaultClient.getConnectionManager().getSchemeRegistry()), params);
	}
	
	@Override
	public void requestDidFinished(SXRequestResult requestResult) {
	}
	
	
	
	/**
	 * 使用http get请求接口
	 */
	public byte[] requestByHttpGet(Map<String, String> params) {
		StringBuffer paramString = new StringBuffer(requestUrl);
		// Adds "?" only if the URL has none; every parameter is then prefixed with "&", so "/list"
		// with {a: "1"} becomes "/list?&a=1".
		if (requestUrl.indexOf("?") < 0) {
			paramString.append("?");
		}
		if (params != null) {
			for (String key : params.keySet()) {
				paramString.append("&");
				String value = "";
				try {
					// Values are encoded with getResponseEncoding(), but keys are appended as they
					// are. If encoding throws, for example on an unknown encoding name, the value
					// stays "" and "key=" is sent.
					value = URLEncoder.encode(params.get(key), getResponseEncoding());
				} catch (Exception e) {
				}
				paramString.append(key).append("=").append(value);
			}
		}

		HttpGet httpGet = new HttpGet(paramString.toString());
		// Stored before execution so cancleRequest can abort it while it is still running.
		currentRequest = httpGet;
		Map<String, String> headers = getRequestHeaders();
		if (headers != null) {
			for (String key : headers.keySet()) {
				httpGet.setHeader(key, headers.get(key));
			}
		}

		try {
			HttpResponse httpResp;
			if (httpClient instanceof HttpClient) {
				httpResp = NBSInstrumentation.execute((HttpClient)httpClient, httpGet);
			} else {
				httpResp = httpClient.execute(httpGet);
			}
				
			// Only exactly 200 returns data, and the whole body is read into memory; any other
			// status falls through to null.
			if (httpResp.getStatusLine().getStatusCode() == HTTP_STATUS_SUCCESS) {
				return EntityUtils.toByteArray(httpResp.getEntity());
			}
			// an unread error body would keep a pooled connection of the shared client from the next request
			if (httpResp.getEntity() != null) httpResp.getEntity().consumeContent();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return null;
	}

	/**
	 * 使用http post请求接口
	 */
	public byte[] requestByHttpPost(Map<String, String> params, Map<String, String> postFiles) {
		HttpPost httpPost = new HttpPost(requestUrl);
		currentRequest = httpPost;
		Map<String, String> headers = getRequestHeaders();
		if (headers != null) {
			for (String key : headers.keySet()) {
				httpPost.setHeader(key, headers.get(key));
			}
		}

		HttpEntity httpEntity = null;
		// With at least one file, the body is multipart; otherwise it is a URL-encoded form.
		if (postFiles != null && !postFiles.isEmpty()) {
			MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
			if (params != null) {
				for (String key : params.keySet()) {
					entityBuilder.addPart(key, new StringBody(params.get(key),ContentType.TEXT_PLAIN));
				}
			}
			for (String key : postFiles.keySet()) {
				// The map values are local file paths, and each file is sent under its key as the
				// part name.
				File file = new File(postFiles.get(key));
				entityBuilder.addPart(key, new FileBody(file));
			}
			httpEntity = entityBuilder.build();
		} else {
			List<NameValuePair> paramList = new LinkedList<NameValuePair>();
			if (params != null) {
				for (String key : params.keySet()) {
					paramList.add(new BasicNameValuePair(key, params.get(key)));
				}
			}
			try {
				// The form body is always UTF-8, unlike GET, which uses getResponseEncoding(). If
				// this throws, httpEntity stays null.
				httpEntity = new UrlEncodedFormEntity(paramList, "UTF-8");
			} catch (Exception e) {
			
			}
		}

		try {
			httpPost.setEntity(httpEntity);
			HttpResponse httpResp;
			if (httpClient instanceof HttpClient) {
				httpResp = NBSInstrumentation.execute((HttpClient)httpClient, httpPost);
			} else {
				httpResp = httpClient.execute(httpPost);
			}
			if (httpResp.getStatusLine().getStatusCode() == HTTP_STATUS_SUCCESS) {
				return EntityUtils.toByteArray(httpResp.getEntity());
			}
			// an unread error body would keep a pooled connection of the shared client from the next request
			if (httpResp.getEntity() != null) httpResp.getEntity().consumeContent();
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected byte[] doRequestWithParams(Map<String, String> params) {
		Log.info(String.format("request %s is created, URL is: %s", getClass().getName(), requestUrl));
		// Called before the method is chosen, so it runs even when the method value matches
		// neither branch.
		requestStartedHandler();
		try {
			// 0: GET, 1: POST
			if (getRequestMethod() == 0) {
				return requestByHttpGet(params);
			} else if (getRequestMethod() == 1) {
				return requestByHttpPost(params, requestPostFile);
			}
		} catch (Exception e) {
			
		}
		// Reached for any method value other than 0 or 1, and when a branch throws.
		return null;
	}

	@Override
	public void cancleRequest() {
		// Aborts this instance's current request only while a request is in progress. The base
		// cancellation always runs.
		if (isRequesting) {
			// Reads the volatile field once, so the null check and abort() act on the same request
			// even if another thread replaces it.
			HttpRequestBase request = currentRequest;
			if (request != null) request.abort();
		}
		super.cancleRequest();
	}
}
