/*
 * Base class for network requests that a subclass completes by supplying the transport in
 * doRequestWithParams and, as needed, the URL, response type and parameter transform. A caller
 * first configures the request through one of the setupWithListener overloads, which all reach the
 * six-argument form, then runs it either directly through run() or in the background as an
 * AsyncTask. Either path calls startRequest for the raw bytes and then responseHandler, which
 * decodes them into an SXRequestResult by response type. The listener then gets the result: from
 * run on the calling thread, or from onPostExecute after doInBackground. Progress, timing and
 * result live in public fields reset by each setup.
 */
package com.yixia.libs.android.net;

import android.os.AsyncTask;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.yixia.libs.android.utils.Log;
import com.yixia.libs.android.utils.ZLibUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing Runnable as well as extending AsyncTask lets the same request run synchronously on
 * a caller-chosen thread or asynchronously through execute.
 */
public abstract class SXBaseDataRequest extends AsyncTask<Integer, Integer, byte[]>
        implements Runnable {

    /**
     * 请求正在处理
     */
    public boolean isRequesting = false;

    /**
     * 请求开始时间
     */
    public long requestStartTime;
    /**
     * 请求结束时间
     */
    public long requestEndTime;

    /**
     * Replaced on every setup, by the caller's map or a new empty one, and then passed through
     * warpRequestParameters before the request uses it.
     */
    public Map<String, String> requestParameters;

    /**
     * Setup keeps whatever map is already here and only swaps a null for an empty map, so entries
     * added before setup survive it.
     */
    public Map<String, String> requestPostFile = new HashMap<String, String>();

    /**
     * The three method codes are what getRequestMethod returns; the base default is POST.
     */
    protected static final byte SXREQUEST_METHOD_GET = 0;

    protected static final byte SXREQUEST_METHOD_POST = 1;

    protected static final byte SXREQUEST_METHOD_MULPost = 2;

    /**
     * Every convenience overload forwards to the six-argument form, passing null for what it
     * omits, so that method alone fills in the defaults.
     */
    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener) {
        return setupWithListener(listener, null/* requestUrl */, null/* userInfo */,
                null/* requestParameters */, null, null);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener,
            Map<String, String> requestParameters) {
        return setupWithListener(listener, null/* requestUrl */, null/* userInfo */,
                requestParameters, null, null);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener, Object userInfo) {
        return setupWithListener(listener, null/* requestUrl */, userInfo, null/* requestParameters */,
                null, null);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener, Object userInfo,
            Map<String, String> requestParameters) {
        return setupWithListener(listener, null/* requestUrl */, userInfo, requestParameters, null,
                null);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener, Object userInfo,
            View indicatorView) {
        return setupWithListener(listener, null/* requestUrl */, userInfo, null/* requestParameters */,
                indicatorView, null);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener, Object userInfo,
            Map<String, String> requestParameters, View indicatorView) {
        return setupWithListener(listener, null/* requestUrl */, userInfo, requestParameters,
                indicatorView, null);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener,
            Map<String, String> requestParameters, View indicatorView) {
        return setupWithListener(listener, null/* requestUrl */, null/* userInfo */, requestParameters,
                indicatorView, null);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener, String requestUrl,
            Object userInfo) {
        return setupWithListener(listener, requestUrl, userInfo,
                null/* requestParameters */, null, null);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener, String requestUrl,
            Object userInfo, Map<String, String> requestParameters) {
        return setupWithListener(listener, requestUrl, userInfo, requestParameters, null,
                null);
    }

    /**
     * The String here is a download path, not a URL; a call with two String arguments also fits
     * the overload at 82, so Java rejects it as ambiguous unless one argument is cast.
     */
    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener, Object userInfo,
            String downloadFilePath) {
        return setupWithListener(listener, null/* requestUrl */, userInfo,
                null/* requestParameters */, null, downloadFilePath);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener, Object userInfo,
            Map<String, String> requestParameters, String downloadFilePath) {
        return setupWithListener(listener, null/* requestUrl */, userInfo, requestParameters, null,
                downloadFilePath);
    }

    /**
     * A lone String argument is taken as the download file path; the URL then comes from
     * getRequestUrl.
     */
    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener,
            String downloadFilePath) {
        return setupWithListener(listener, null/* requestUrl */, null/* userInfo */,
                null/* requestParameters */, null, downloadFilePath);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener,
            Map<String, String> requestParameters, String downloadFilePath) {
        return setupWithListener(listener, null/* requestUrl */, null/* userInfo */, requestParameters,
                null, downloadFilePath);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener, Object userInfo,
            View indicatorView, String downloadFilePath) {
        return setupWithListener(listener, null/* requestUrl */, userInfo, null/* requestParameters */,
                indicatorView, downloadFilePath);
    }

    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener,
            Map<String, String> requestParameters, View indicatorView, String downloadFilePath) {
        return setupWithListener(listener, null/* requestUrl */, null/* userInfo */, requestParameters,
                indicatorView, downloadFilePath);
    }

    /**
     * 设置请求地址，请求参数，用户信息.
     */
    public SXBaseDataRequest setupWithListener(SXBaseDataRequestListener listener, String requestUrl,
            Object userInfo, Map<String, String> requestParameters, View indicatorView,
            String downloadFilePath) {
        // The listener is stored first, so if an in-flight request is cancelled below, its
        // cancellation result goes to this new listener.
        this.baseDataRequestListener = listener;
        this.requestUrl = requestUrl == null ? getRequestUrl() : requestUrl;
        // With no userInfo given, the request itself becomes the userInfo copied into each result.
        this.userInfo = userInfo == null ? this : userInfo;
        this.requestParameters = requestParameters == null ? new HashMap<String, String>()
                : requestParameters;
        this.requestPostFile = requestPostFile == null ? new HashMap<String, String>()
                : requestPostFile;
        this.indicatorView = indicatorView;
        // 若请求正在进行，则终止该请求
        if (isRequesting) {
            // cancleRequest only acts while isRequesting is true, reporting a cancellation result
            // through responseErrorHandler before the task is cancelled.
            cancleRequest();
        }
        isRequesting = false;
        // 上传数据
        totalSendData = 0;
        hasSendData = 0;
        // 将进度置为0
        totalDownloadData = 0;
        hasDownloadData = 0;
        sendProgress = 0;
        downloadProgress = 0;
        // 请求开始时间
        requestStartTime = System.currentTimeMillis();
        // The transform runs last, on the already defaulted map, so overrides never receive null.
        this.requestParameters = warpRequestParameters(this.requestParameters);
        this.downloadFilePath = downloadFilePath;
        return this;
    }

    /**
     * request params entry.
     */
    protected byte[] doRequestWithParams(Map<String, String> params) {
        // Subclasses override this to do the actual transfer; returning null makes responseHandler
        // treat the response as empty.
        Log.debug("should implement request logic here!");
        return null;
    }

    /**
     * 完成请求参数的转换.
     */
    protected Map<String, String> warpRequestParameters(Map<String, String> requestParameters) {
        // Override point for adding or rewriting parameters; it receives the map chosen in setup
        // and its return value replaces it.
        return requestParameters;
    }

    /**
     * 请求的响应数据类型
     */
    protected byte getResponseType() {
        // Selects the decoding branch in responseHandler: 0 compressed JSON, 1 JSON, 2 and 3
        // compressed and plain text, 4 and 5 compressed and plain binary. Any other value leaves
        // the result with only userInfo set.
        return 0;
    }

    /**
     * 请求返回数据编码 编码类型
     */
    protected String getResponseEncoding() {
        return "UTF-8";
    }

    /**
     * 请求方法，默认为post
     */
    protected byte getRequestMethod() {
        return SXREQUEST_METHOD_POST;
    }

    // 是否可以断点续传
    public boolean canResumeDownload() {
        // Returns false by default; the base class's own code never reads it.
        return false;
    };

    /**
     * 默认请求地址，未指定url时使用
     */
    public String getRequestUrl() {
        return "";
    }

    /**
     * 获取请求头信息
     */
    protected Map<String, String> getRequestHeaders() {
        // A new map is built on every call, so a caller may add entries to it without touching
        // later requests.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent",
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_6_8) AppleWebKit/534.30 (KHTML, like Gecko) Chrome/12.0.742.112 Safari/534.30");
        return headers;
    };

    // 下载进度变化
    public double downloadProgress;

    // 发送进度变化
    public double sendProgress;

    // 已下载数据
    public double hasDownloadData;

    // 需要下载全部数据
    public double totalDownloadData;

    // 已发送数据
    public double hasSendData;

    // 需要发送全部数据
    public double totalSendData;

    /**
     * 下载文件存储路径
     */
    public String downloadFilePath;

    /**
     * Copied into every SXRequestResult so the listener can tell which call a result belongs to.
     */
    public Object userInfo;

    public String requestUrl;

    /**
     * Replaced wholesale by responseHandler or responseErrorHandler, so a reference read earlier
     * keeps the older result.
     */
    public SXRequestResult requestResult;

    public SXBaseDataRequestListener baseDataRequestListener;

    private View indicatorView;

    /**
     * 开始本次请求.
     */
    public byte[] startRequest() {
        // A request never set up is set up with all defaults here. This also rebuilds the
        // parameters as an empty map and resets progress.
        if (baseDataRequestListener == null) {
            setupWithListener(null);
        }
        // isRequesting is true only while the transfer runs, which is the window in which
        // cancleRequest reports a cancellation.
        isRequesting = true;
        byte[] result = doRequestWithParams(requestParameters);
        isRequesting = false;
        return result;
    }

    @Override
    public void run() {
        // On this path the listener is called on whatever thread runs run(); onPostExecute is not
        // involved.
        byte[] result = startRequest();
        responseHandler(result);
        if (baseDataRequestListener != null) {
            baseDataRequestListener.requestDidFinished(this, requestResult);
        }
    }

    /**
     * 后台执行本次请求并处理响应.
     */
    @Override
    protected byte[] doInBackground(Integer... params) {
        // Decoding happens here on the background thread, so requestResult is complete before
        // onPostExecute hands it to the listener on the UI thread.
        byte[] result = startRequest();
        responseHandler(result);
        return result;
    }

    @Override
    protected void onPostExecute(byte[] result) {
        // The byte[] argument is ignored; the listener gets the decoded requestResult built by
        // responseHandler.
        if (baseDataRequestListener != null) {
            baseDataRequestListener.requestDidFinished(this, requestResult);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    /**
     * 取消本次请求
     */
    public void cancleRequest() {
        // 非正常请求，请求中断或者取消
        if (isRequesting) {
            // responseErrorHandler notifies the listener directly on the calling thread, not
            // through onPostExecute. It runs before the task is interrupted, so the woken request
            // thread can't replace the 103 result before the listener gets it.
            responseErrorHandler(103, "\u8bf7\u6c42\u5df2\u53d6\u6d88");
            // Cancelling the task keeps onPostExecute from reporting a second finish.
            cancel(true);
        }
    }

    /**
     * 处理请求结果
     */
    public void processRequestResult() {
        // requestResult must already be set, since the failure branch reads requestResult.message
        // without a null check.
        if (!isRequestSuccess()) {
            Log.debug(String.format("request[%s] failed with message %s", requestUrl,
                    requestResult.message));
        } else {
            Log.info(String.format("request[%s] :%s", requestUrl, "success"));
        }
    }

    // 请求是否成功
    public boolean isRequestSuccess() {
        // A null result counts as failure, so this is safe to call before any response arrives.
        return requestResult != null && requestResult.isRequestSuccess();
    }

    // 响应是否成功
    public boolean isResponseSuccess() {
        return requestResult != null && requestResult.isResponseSuccess();
    }

    /** Hook called with the result once it is handled; subclasses may override it. */
    public void requestDidFinished(SXRequestResult requestResult) {
    }

    /** The request asks for the first page: its "page" parameter is absent or 1. */
    public boolean isFirstPage() {
        String page = requestParameters == null ? null : requestParameters.get("page");
        // A "0" page also counts as first, as does a missing key or a null parameter map: page "1"
        // or "0" gives true, page "2" gives false.
        return page == null || "1".equals(page) || "0".equals(page);
    }

    /**
     * Both this method and isRefresh return isFirstPage unchanged.
     */
    public boolean isFirstRequestPage() {
        return isFirstPage();
    }

    public boolean isRefresh() {
        return isFirstPage();
    }

    /**
     * 显示等待视图
     * 
     * @param isShow
     *            是否显示
     */
    public void showIndicator(boolean isShow) {
    }

    /**
     * 监听请求开始发起.
     */
    public void requestStartedHandler() {
        // 显示等待界面
        showIndicator(true);
        // requestStartedHandler is not called from startRequest, run or doInBackground, so
        // listeners only get the start callback when a caller or subclass invokes it.
        if (baseDataRequestListener != null) {
            baseDataRequestListener.requestDidStarted(this);
        }
    }

    /**
     * 本次请求完成后响应处理.
     */
    public void responseHandler(byte[] responseData) {
        // A null from the transport is turned into an empty array so every decoding branch below
        // can read its length; it then ends up as the empty-result code 105.
        if (responseData == null) {
            responseData = new byte[0];
            Log.error(String.format("!empty response error with Request:%s", getClass().getName()));
        }

        // A fresh result object per response means no field survives from an earlier run.
        requestResult = new SXRequestResult();

        requestResult.userInfo = userInfo;

        // Compressed cases deliberately have no break: each decompresses and falls into the plain
        // case for its type, so case 0 parses JSON like case 1, case 2 reads text like case 3, and
        // case 4 keeps bytes like case 5.
        switch (getResponseType()) {
        // 压缩的JSON数据
        case 0: {
            try {
                // If decompression fails the data becomes empty, which then fails JSON parsing and
                // is reported as code 105 instead of throwing.
                responseData = ZLibUtil.decompress(responseData);
            } catch (Exception e) {
                responseData = new byte[0];
            }
        }
        // JSON数据
        case 1: {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = null;
            try {
                // new String uses the platform default charset; getResponseEncoding is not
                // consulted here.
                jsonElement = parser.parse(new String(responseData));
            } catch (Exception e) {
                Log.error(String.format("parser json data error:%s", getClass().getName(),
                        e.getMessage(), e));
            }
            // A parse failure leaves jsonElement null, and JSON null is treated the same, so both
            // fall to the 105 branch.
            if (jsonElement != null && !jsonElement.isJsonNull()) {
                // Code 1 means the transfer produced usable JSON; whether the server reports
                // success is carried separately in responseResult.
                requestResult.requestResultCode = 1;
                requestResult.message = "";

                // Only a top-level JSON object is searched for result and msg; for an array those
                // fields are left unset while responseData still holds the array.
                JsonElement resultElement = jsonElement.isJsonObject()
                        ? jsonElement.getAsJsonObject().get("result") : null;
                if (resultElement != null) {
                    // For a body like {"result":1,"msg":"ok"} this yields responseResult 1,
                    // responseMessage "ok", and responseData holds the whole object.
                    requestResult.responseResult = resultElement.getAsInt();
                }
                JsonElement messageElement = jsonElement.isJsonObject()
                        ? jsonElement.getAsJsonObject().get("msg") : null;
                if (messageElement != null) {
                    requestResult.responseMessage = messageElement.getAsString();
                }
                requestResult.responseData = jsonElement;
            } else {
                // 无结果
                requestResult.requestResultCode = 105;
                requestResult.message = "\u54ce\u5466,\u7f51\u7edc\u98de\u5916\u592a\u7a7a\u53bb\u5566!";

                // On failure the response-level fields mirror the request-level code and message,
                // so callers reading either pair see 105.
                requestResult.responseResult = requestResult.requestResultCode;
                requestResult.responseMessage = requestResult.message;
            }
        }
            break;
        // 压缩的文本数据
        case 2:
            // Unlike case 0, no try/catch wraps this decompression, so an exception thrown here
            // propagates out of responseHandler.
            responseData = ZLibUtil.decompress(responseData);
        // 文本数据
        case 3: {
            // Any non-empty body counts as success for text; unlike JSON, no server result field
            // is read.
            if (responseData.length > 0) {
                requestResult.requestResultCode = 1;
                requestResult.message = "";

                requestResult.responseResult = 1;
                requestResult.responseMessage = "";
                // The whole body, decoded with the platform default charset, becomes responseData
                // as a String.
                requestResult.responseData = new String(responseData);
            } else {
                // 无结果
                requestResult.requestResultCode = 105;
                requestResult.message = "\u54ce\u5466,\u7f51\u7edc\u98de\u5916\u592a\u7a7a\u53bb\u5566!";

                requestResult.responseResult = requestResult.requestResultCode;
                requestResult.responseMessage = requestResult.message;
            }
        }
            break;
        // 压缩的二进制数据
        case 4:
            // As with case 2, the decompressed bytes fall into case 5 and are judged only on being
            // non-empty.
            responseData = ZLibUtil.decompress(responseData);
        // 二进制数据
        case 5: {
            if (responseData.length > 0) {
                requestResult.requestResultCode = 1;
                requestResult.message = "";

                requestResult.responseResult = 1;
                requestResult.responseMessage = "";
                // The byte array itself is stored as responseData, not a copy.
                requestResult.responseData = responseData;
            } else {
                // 无结果
                requestResult.requestResultCode = 105;
                requestResult.message = "\u54ce\u5466,\u7f51\u7edc\u98de\u5916\u592a\u7a7a\u53bb\u5566!";

                requestResult.responseResult = requestResult.requestResultCode;
                requestResult.responseMessage = requestResult.message;
            }
        }
            break;
        }
        // 处理请求结果
        processRequestResult();
        // 隐藏等待界面
        showIndicator(false);
    }

    /**
     * 请求异常处理.
     * 
     * @param errorCode
     *            错误码
     * @param message
     *            提示信息
     */
    public void responseErrorHandler(int errorCode, String message) {
        // 失败提示
        Log.error(String.format("http request error:\n request:%s\n error:%s", requestUrl, message));
        // A fresh result replaces any earlier one, so a late error overwrites a result already
        // decoded.
        requestResult = new SXRequestResult();
        requestResult.requestResultCode = errorCode;
        requestResult.message = message;

        // Response fields copy the error code and message, e.g. a cancellation gives 103 in both
        // requestResultCode and responseResult.
        requestResult.responseResult = requestResult.requestResultCode;
        requestResult.responseMessage = requestResult.message;

        requestResult.userInfo = userInfo;
        // 处理请求结果
        processRequestResult();
        // 回调方法
        if (baseDataRequestListener != null) {
            // The listener is called synchronously on the thread that raised the error, not
            // through onPostExecute.
            baseDataRequestListener.requestDidFinished(this, requestResult);
        }
        // 隐藏等待界面
        showIndicator(false);
    }

    /**
     * 发送进度变化响应方法.
     * 
     * @param progress
     *            进度
     */
    public void sendProgressChanged(double progress) {
        // Progress only moves forward: after 0.5, a report of 0.3 or a repeated 0.5 is ignored and
        // the listener is not called.
        if (sendProgress < progress) {
            sendProgress = progress;
            if (baseDataRequestListener != null) {
                baseDataRequestListener.sendProgressChanged(this, sendProgress);
            }
        }
    }

    /**
     * 下载进度变化响应方法.
     * 
     * @param progress
     *            进度
     */
    public void downloadProgressChanged(double progress) {
        // Same forward-only rule as send progress; setup resets the value to 0 so a reused request
        // can report again from the start.
        if (downloadProgress < progress) {
            downloadProgress = progress;
            if (baseDataRequestListener != null) {
                baseDataRequestListener.downloadProgressChanged(this, downloadProgress);
            }
        }
    }

    /**
     * 网络请求监听回调接口.
     */
    public interface SXBaseDataRequestListener {
        // 开始请求
        public void requestDidStarted(SXBaseDataRequest request);

        // 请求完成
        public void requestDidFinished(SXBaseDataRequest request, SXRequestResult requestResult);

        // 发送进度变化
        public default void sendProgressChanged(SXBaseDataRequest request, double sendProgress) {
        }

        // 下载进度变化
        public default void downloadProgressChanged(SXBaseDataRequest request, double downloadProgress) {
        }
    }
}
