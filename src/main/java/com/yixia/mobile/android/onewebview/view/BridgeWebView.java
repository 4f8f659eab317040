/*
 * Hosts web pages and carries a JSON message bridge between page scripts and native code. Page
 * calls arrive through web2Nav, either as a JavaScript interface or, on older systems, through
 * prompt(). They are routed by "service.method" to a registered handler, and replies go back
 * through nav2web as a call into the page's bridge script. Native-to-page messages may carry a
 * callback id stored in responseCallbacks until handlerReturnData consumes it. Construction loads
 * package info and a cached XML config. Attaching needs a RelativeLayout parent and registers the
 * built-in handlers, which detaching removes again.
 */
package com.yixia.mobile.android.onewebview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.yixia.mobile.android.onewebview.data.Message;
import com.yixia.mobile.android.onewebview.data.RequestBridgeMessage;
import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.inf.BridgeHandler;
import com.yixia.mobile.android.onewebview.inf.WebViewJavascriptBridge;
import com.yixia.mobile.android.onewebview.inf.listener.OneWebviewListener;
import com.yixia.mobile.android.onewebview.inf.listener.SampleOneWebviewListener;
import com.yixia.mobile.android.onewebview.setting.DefaultHandler;
import com.yixia.mobile.android.onewebview.setting.OneChromeClient;
import com.yixia.mobile.android.onewebview.setting.OneWebClient;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.simple.handler.AddViewHandler;
import com.yixia.mobile.android.onewebview.simple.handler.DelViewHandler;
import com.yixia.mobile.android.onewebview.simple.handler.DeviceInfoHandler;
import com.yixia.mobile.android.onewebview.simple.handler.KeepAliveHandler;
import com.yixia.mobile.android.onewebview.simple.handler.LoadStrHandler;
import com.yixia.mobile.android.onewebview.simple.handler.RegisteActionHandler;
import com.yixia.mobile.android.onewebview.simple.handler.ResizeViewHandler;
import com.yixia.mobile.android.onewebview.simple.handler.SaveStrHandler;
import com.yixia.mobile.android.onewebview.simple.handler.UploadImgHandler;
import com.yixia.mobile.android.onewebview.util.BridgeUtil;
import com.yixia.mobile.android.onewebview.util.JsonUtil;
import com.yixia.mobile.android.onewebview.util.WebViewLog;
import com.yixia.mobile.android.onewebview.util.WebviewConfigParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ConfigFile;
import unnamed.ConfigLoader;
import unnamed.FileCopier;
import unnamed.HandlerProvider;
import unnamed.SafeRunnable;
import unnamed.ThreadHelper;
import unnamed.WebSettingsApplier;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView implements WebViewJavascriptBridge,
        OneWebviewListener {
    public static final String CONFIG_STR_DEF = "def_";

    public static final String CORDOVA_DEF_CONFIG_XML = "config.xml";

    public static final String STR_JS_PATH = "WebViewJavascriptBridge.js";

    private final String TAG = BridgeWebView.class.getSimpleName();

    /**
     * One-shot callbacks keyed by generated or parsed function names, removed after their first
     * reply.
     */
    private Map<String, BridgeCallback> responseCallbacks = new HashMap<String, BridgeCallback>();

    /**
     * Synchronized because web2Nav may be invoked from the JavaScript interface's thread while
     * registration happens on the view's thread.
     */
    private Map<String, DataBridgeHandler> messageHandlers = Collections.synchronizedMap(new HashMap<String, DataBridgeHandler>());

    private BridgeHandler defaultHandler = new DefaultHandler();

    private PackageInfo info = null;

    /**
     * Queued messages flushed on the first page finish, after which the field becomes null and
     * later finishes skip the flush.
     */
    private List<Message> startupMessage = new ArrayList<Message>();

    /**
     * Pre-incremented per callback, so the first generated id uses 1.
     */
    private long uniqueId = 0;

    private SampleOneWebviewListener mListener = null;

    // 申明咋们的根布局
    private ViewGroup mRootView = null;

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs before the superclass attach, so a wrong parent aborts attaching before any handler
        // is registered.
        check();
        super.onAttachedToWindow();
        // The built-in handlers capture mRootView and mListener as they are now, so setRootView
        // and setEventListener must be called before the view is attached.
        regDefHandlers();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregDefHandlers();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mListener != null) {
            mListener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (mListener != null) {
            mListener.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Decoding failures are only logged, and the listener then sees the raw URL.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            WebViewLog.e(e);
        } catch (IllegalArgumentException e) {
            WebViewLog.e(e);
        }
        if (mListener != null) {
            return mListener.shouldOverrideUrlLoading(view, url);
        }
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        if (mListener != null) {
            return mListener.shouldInterceptRequest(view, request);
        }
        return null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if (mListener != null) {
            return mListener.shouldOverrideKeyEvent(view, event);
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorResId,
                                String responseCode, String description) {
        // Only the listed codes reach the listener; every other error code is dropped here.
        switch (errorResId) {
            case -2://主机查找失败（例如，无法访问DNS）
            case -5:// 代理认证失败
            case -6:// 与主机建立连接失败
            case -8:// 超时的连接
            case -9:// 重定向次数过多
            case -12:// URL格式错误
            case -14:// 文件未找到
                if (mListener != null) {
                    mListener.onReceivedError(view, errorResId, responseCode,
                            description);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mListener != null) {
            mListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // 加载js
        if (STR_JS_PATH != null) {
            // The bridge script is injected again on every page finish, since each navigation
            // replaces the page's scripts.
            BridgeUtil.webViewLoadLocalJs(view, STR_JS_PATH);
        }
        if (startupMessage != null) {
            for (Message m : startupMessage) {
                nav2web(m);
            }
            startupMessage = null;
        }
        if (mListener != null) {
            mListener.onPageFinished(view, url);
        }

    }

    @Override
    public boolean onDownloadStart(String url, String userAgent,
                                   String contentDisposition, String mimeType, long contentLength) {
        if (mListener != null) {
            return mListener.onDownloadStart(url, userAgent, contentDisposition,
                    mimeType, contentLength);
        }
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        // From KITKAT_WATCH on, prompt() is left to the default handling (false), because init
        // exposed web2Nav directly; older systems answer the prompt and treat its text as a bridge
        // request.
        boolean intercept = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            //如果系统webview 版本过低则使用js prompt数据交互协议
            intercept = false;
        } else {
            // 确认 js prompt()
            result.confirm();
            // 调用java代码
            web2Nav(message);
        }
        return intercept;
    }

    @JavascriptInterface
    public void web2Nav(final String reqData) {
        WebViewLog.i("reqData=" + reqData);
        if (TextUtils.isEmpty(reqData)) {
            WebViewLog.i("h5 call nav no reqData.");
            return;
        }
        // The request carries service, method, callbackId and data; for service "comm" and method
        // "resize" the lookup key becomes "comm.resize", matching a built-in handler.
        RequestBridgeMessage message = JsonUtil.fromJson(reqData, RequestBridgeMessage.class);
        String service = message.getService();
        String method = message.getMethod();
        String function = String.format("%s.%s", service, method);
        BridgeCallback callback = null;
        final String callbackId = message.getCallbackId();
        // Without a callback id no callback is built, and handlers receive null.
        if (!TextUtils.isEmpty(callbackId)) {

            callback = new BridgeCallback() {
                @Override
                public void onCallBack(String data) {
                    final String s = data;
                    // The reply is handed to ThreadHelper instead of being sent on the caller's
                    // thread; nav2web later posts the script through HandlerProvider.
                    ThreadHelper.execute(new SafeRunnable() {
                        @Override
                        public void runInTryCatch() {
                            onCallbackWrap(s);
                        }
                    });
                }

                @Override
                public void onCallBack(ResponseBridgeMessage data) {
                    if (data == null) {
                        // A missing response is replaced by a message with text "no data" and code
                        // "10002", so the page always gets a reply for its callback id.
                        data = new ResponseBridgeMessage("no data", "10002");
                    }

                    String s = JsonUtil.toJson(data);
                    onCallBack(s);

                }

                public void onCallbackWrap(String data) {
                    Message m = new Message();
                    // The page matches the reply to its pending call through this response id.
                    m.setResponseId(callbackId);
                    m.setResponseData(data);
                    nav2web(m);
                }
            };
        }

        BridgeHandler handler = null;
        if (!TextUtils.isEmpty(function)) {
            handler = messageHandlers.get(function);
        }
        if (handler == null) {
            // Unknown functions fall back to defaultHandler instead of being rejected.
            handler = defaultHandler;
        }
        if (handler != null) {
            // Only the request's data part is re-serialized and passed on; service and method are
            // not forwarded.
            String reqdata = JsonUtil.toJson(message.getData());
            handler.handler(reqdata, callback);
        }
    }

    /**
     * 初始化
     */
    private void init() {
        // Must come before loadConfig, which reads the version name from the package info.
        requestPackageInfo();
        loadConfig("BridgeWebView");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            //如果系统webview 版本过低则使用js prompt数据交互协议
            addJavascriptInterface(this, "AndroidNativeClient");
        } else {
            WebViewLog.i("addJavascriptInterface not found ,SDK_INT=" + Build.VERSION.SDK_INT);
        }

        setWebChromeClient(new OneChromeClient(this, getContext()));
        setWebViewClient(new OneWebClient(this, getContext()));
    }


    /**
     * 检查起布局
     */
    private void check() {
        ViewParent p = getParent();
        if (!(p instanceof RelativeLayout)) {
            throw new IllegalArgumentException("RelativeLayout is required .");
        }
    }

    public void loadConfig(String configName) {
        ConfigLoader.Builder builder = new ConfigLoader.Builder();
        // The loader is given the application context, app version, cache folder and remote config
        // address.
        ConfigLoader loader = builder.setApplication((Application) getContext().getApplicationContext())
                .setDirName("one_web_view")
                .setVersion(getVersionName())
                .setConfigUrl("https://config.example/webview/config.xml")
                .build();
        // Normalizes the name: "BridgeWebView" becomes "BridgeWebView_config.xml", a name already
        // ending in "_" only gets the suffix, and an empty name gives "def_config.xml".
        if (TextUtils.isEmpty(configName)) {
            configName = CONFIG_STR_DEF;
        } else if (!configName.endsWith("_")) {
            configName = String.format("%s_", configName);
        }
        configName = configName + CORDOVA_DEF_CONFIG_XML;
        ConfigFile configFile = new ConfigFile(configName);
        configFile.setType(2);
        File target = loader.getLocalFile(configFile);
        boolean isExists = target.exists();
        // A missing or empty local file is filled from the remote file named plainly "config.xml";
        // copy errors are only logged and leave the target as it was.
        if (!isExists || target.length() < 1) {
            configFile.setName(CORDOVA_DEF_CONFIG_XML);
            File source = loader.getRemoteFile(configFile);
            try {
                FileCopier.copy(source, target);
            } catch (Exception e) {
                WebViewLog.e(e);
            }
        }
        // Only files longer than one byte are parsed, so a one-byte file is neither replaced above
        // nor applied here.
        if (target.exists() && target.length() > 1) {
            WebviewConfigParser configParser = new WebviewConfigParser();
            configParser.parse(target);
            WebSettingsApplier webSettingsApplier = new WebSettingsApplier(configParser.getPreferences());
            // The same preferences are applied to both the view and its settings object.
            webSettingsApplier.apply(this);
            webSettingsApplier.apply(getSettings());

        }


    }

    private void requestPackageInfo() {
        Context context = getContext();
        PackageManager pm = context.getPackageManager();
        try {
            info = pm.getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            WebViewLog.e(e);
        }
    }

    public String getVersionName() {
        // Falls back to an empty string when the package lookup failed.
        return info != null ? info.versionName : "";
    }

    public void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        // A reply for an unknown or already used name is ignored.
        BridgeCallback f = responseCallbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        if (f != null) {
            f.onCallBack(data);
            responseCallbacks.remove(functionName);
            return;
        }

    }

    public void send2web(String data) {
        send2web(data, "", null);
    }

    public void send2web(String data, String handlerName) {
        send2web(data, handlerName, null);
    }

    public void send2web(String data, String handlerName,
                         BridgeCallback callBack) {
        send2Web(data, handlerName, callBack);
    }

    @Override
    public void send2Web(String data, String handlerName,
                         BridgeCallback callBack) {
        // An empty first argument sends nothing, even when a handler name or callback is given.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Message m = new Message();
        // Callers pass the page's handler (action) name first, e.g. send2web("goBack"); it goes out
        // as handlerName, and the second argument as the message data.
        if (!TextUtils.isEmpty(handlerName)) {
            m.setData(handlerName);
        }
        if (callBack != null) {
            String callbackStr = String.format(
                    "JAVA_CB_%s",
                    ++uniqueId + "_" + System.currentTimeMillis());
            responseCallbacks.put(callbackStr, callBack);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(data)) {
            m.setHandlerName(data);
        }
        nav2web(m);
    }

    private void nav2web(Message m) {
        String dataStr = m.toJson();
        if (!TextUtils.isEmpty(dataStr)) {
            // \ 转义
            dataStr = dataStr.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
            // " 转义
            dataStr = dataStr.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
            String jsStr = String.format(
                    "javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", dataStr);
            nav2web(jsStr);
        }
    }

    private void nav2web(final String js) {
        // Scripts are posted instead of run directly, so callers on background threads can send
        // safely to the view.
        HandlerProvider.getHandler(true).post(new SafeRunnable() {
            @Override
            public void runInTryCatch() {
                // KITKAT and later evaluate the script directly; older systems navigate to a
                // javascript: URL instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    evaluateJavascript(js, null);
                } else {
                    String url = String.format("javascript:%s", js);
                    loadUrl(url);
                }
                WebViewLog.i("js=" + js);
            }
        });


    }

    public void loadUrlStr(final String jsUrl, BridgeCallback jsCallback) {
        HandlerProvider.getHandler(true).post(new SafeRunnable() {
            @Override
            public void runInTryCatch() {
                loadUrl(jsUrl);
            }
        });
        if (jsCallback != null) {
            // The callback is stored under the function name parsed from the URL, so
            // handlerReturnData can resolve it when the page reports back.
            responseCallbacks.put(BridgeUtil.parseFunctionName(jsUrl),
                    jsCallback);
        }
    }

    public void registerHandler(String handlerName, DataBridgeHandler handler) {
        // A null handler is ignored; a repeated name replaces the old handler without calling its
        // onDestory.
        if (handler != null) {
            this.messageHandlers.put(handlerName, handler);
        }
    }

    public Map<String, DataBridgeHandler> getHandlers() {
        // Returns the live synchronized map, so changes by callers affect routing directly.
        return this.messageHandlers;
    }

    public void unregisterHandler(String handlerName) {
        if (!TextUtils.isEmpty(handlerName)) {
            DataBridgeHandler h = this.messageHandlers.remove(handlerName);
            try {
                // Errors from onDestory, including when the name was never registered, are caught
                // and logged so the remaining unregistrations continue.
                h.onDestory();
            } catch (Exception e) {
                WebViewLog.e(e);
            }
        }
    }

    public void setEventListener(SampleOneWebviewListener l) {
        mListener = l;
    }

    public void showErrorPage(String url, String code) {
        if (mListener != null) {
            mListener.onErrorPage(url, code);
        }
    }


    @Override
    public void onBackBtnRegiste(String url, String title) {
    }

    @Override
    public void onFinishBtnRegiste(String url, String title) {

    }

    public void setRootView(ViewGroup rootView) {
        this.mRootView = rootView;
    }

    private void regDefHandlers() {
        // Keys follow the "service.method" form that web2Nav builds from each request.
        registerHandler("comm.resize", new ResizeViewHandler(mRootView, this));
        registerHandler("comm.addcover", new AddViewHandler(mRootView, mListener));
        registerHandler("comm.remove_view", new DelViewHandler(mRootView));
        registerHandler("comm.save_str", new SaveStrHandler(getContext().getApplicationContext()));
        registerHandler("comm.load_str", new LoadStrHandler(getContext().getApplicationContext()));
        registerHandler("comm.upload", new UploadImgHandler(mListener));
        registerHandler("comm.keep_alive", new KeepAliveHandler(this));
        registerHandler("comm.register_action", new RegisteActionHandler(mListener));
        registerHandler("comm.device_info", new DeviceInfoHandler(this));
    }

    private void unregDefHandlers() {
        // Removes the same keys regDefHandlers added, calling each handler's onDestory.
        unregisterHandler("comm.resize");
        unregisterHandler("comm.addcover");
        unregisterHandler("comm.remove_view");
        unregisterHandler("comm.save_str");
        unregisterHandler("comm.load_str");
        unregisterHandler("comm.upload");
        unregisterHandler("comm.keep_alive");
        unregisterHandler("comm.register_action");
        unregisterHandler("comm.device_info");
    }
}
