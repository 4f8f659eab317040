/*
 * Hosts a WebView page configured by intent extras: URL, title, extra text and a place status that
 * picks the page kind. handleIntent fills these fields, and initViews sets up the WebView and a
 * title for each place status, then loads the URL. Calls from JavaScript go through JsBridge to a
 * main-looper MessageHandler. dispatchMessage and handleJsMessage then act on them, but only while
 * the loaded page sits on the app's own host. On the invite page the controller fetches extra data
 * from the server and returns it through setExtraData.
 */
package com.yixia.xkx.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalvovel.base.BaseMvpActivity;
import com.zalvovel.mvp.BasePresenter;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.api.ServerUrls;
import com.yixia.xiaokaxiu.app.UserSession;
import com.yixia.xiaokaxiu.bean.CommonParamsBean;
import com.yixia.xiaokaxiu.event.EventBus;
import com.yixia.xiaokaxiu.util.CommonUtils;
import com.yixia.xiaokaxiu.util.Navigator;
import com.yixia.xiaokaxiu.util.ToastUtils;

import java.lang.ref.WeakReference;

public class WebViewActivity extends BaseMvpActivity
{
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_attach)
    TextView mTvAttach;
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Comes from the intent or from string resources; when it is empty, onPageFinished fills the
     * title bar from the page's own title.
     */
    private String title;
    private String appendText;
    /**
     * 1 is the invite page and 2 to 4 are fixed pages whose titles come from resources; any other
     * value, such as the default 0, keeps the intent's title.
     */
    private int placeStatus;
    private String extraData;
    private String webUrl;
    /**
     * Either onReceivedError overload sets this and onPageStarted clears it, so it describes only
     * the current load; after a failed load the title bar is left unchanged.
     */
    private boolean loadError;
    private MessageHandler handler;

    protected WebViewClient webViewClient = new WebViewClient()
    {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            loadError = false;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // The page title is used only when no title was supplied and the load had no error.
            if (!loadError && TextUtils.isEmpty(title))
            {
                // The page may not have its title yet when loading finishes, so one retry runs 100
                // ms later; if the title is still empty, nothing changes.
                if (TextUtils.isEmpty(view.getTitle()))
                {
                    view.postDelayed(() ->
                    {
                        updateTitle();
                    }, 100);
                }
                else
                {
                    updateTitle();
                }
            }
        }

        private void updateTitle()
        {
            String title = mWebView.getTitle();
            // Titles that contain "http" are skipped, which keeps URL-like titles out of the bar.
            if (!TextUtils.isEmpty(title) && !title.contains("http"))
            {
                mTvTitle.setText(title);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            super.onReceivedError(view, request, error);
            loadError = true;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError = true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Every navigation loads in this same WebView; returning true tells WebView that the
            // host has handled it.
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    protected BasePresenter createPresenter()
    {
        // attachPresenter is protected, so a subclass can supply a different controller.
        return attachPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The handler is created before the bridge because JsBridge keeps the reference it is
        // given; pages reach communicate under the name "xkxNativeFunction".
        handler = new MessageHandler(this);
        mWebView.addJavascriptInterface(new JsBridge(handler), "xkxNativeFunction");
    }

    protected WebViewController attachPresenter()
    {
        return new WebViewController(this);
    }

    @Override
    protected void initViews()
    {
        // 100 means an initial scale of 100 percent.
        mWebView.setInitialScale(100);
        WebSettings settings = mWebView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // From Lollipop on, HTTP resources inside an HTTPS page are blocked; older versions
            // keep the platform default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network on each load.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        // Removes any interfaces registered under these names, leaving xkxNativeFunction as the
        // bridge added by this activity.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.setWebViewClient(webViewClient);

        switch (placeStatus)
        {
            case 1: // invite page
                ((WebViewController) presenter).loadData();
                mTvTitle.setText(title);
                mTvAttach.setVisibility(View.VISIBLE);
                mTvAttach.setText(appendText);
                // An empty invite URL only triggers a toast; the page still loads webUrl below.
                if (TextUtils.isEmpty(ServerUrls.getInviteUrl()))
                {
                    ToastUtils.showToast(context, "邀请码获取失败");
                }
                break;
            case 2:
                title = getResources().getString(R.string.setting_protoco_text);
                mTvTitle.setText(title);
                break;
            case 3:
                title = getResources().getString(R.string.setting_private_text);
                mTvTitle.setText(title);
                break;
            case 4:
                title = getResources().getString(R.string.account_cancellation_text);
                mTvTitle.setText(title);
                break;
            default:
                break;
        }
        // Whatever the place status, the intent's URL loads last, after the client and title are
        // in place.
        mWebView.loadUrl(webUrl);
    }

    @Override
    protected boolean handleIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        // The intent must carry extras here; a missing place_status becomes 0, which keeps the
        // intent's title.
        placeStatus = extras.getInt("place_status", 0);
        title = extras.getString("extra_title");
        appendText = extras.getString("extra_append");
        webUrl = extras.getString("web_url");
        return super.handleIntent(intent);
    }

    @Override
    protected void initData()
    {
        mIvBack.setOnClickListener(this);
        mTvAttach.setOnClickListener(this);
    }

    @Override
    protected void onViewClicked(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_attach:
                // The extra text acts only on the invite page, where it opens the invite list.
                if (placeStatus == 1)
                {
                    Navigator.startInviteList(this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Forwarding these lifecycle calls makes the WebView pause and resume with the activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The field can be null because unbinding the view binding sets it to null.
        if (mWebView != null)
        {
            // The WebView is detached from its parent before it is stopped and destroyed.
            ViewParent vp = this.mWebView.getParent();
            if (vp != null)
            {
                ViewGroup vg = (ViewGroup) vp;
                vg.removeView(this.mWebView);
            }
            this.mWebView.stopLoading();
            this.mWebView.getSettings().setJavaScriptEnabled(false);
            this.mWebView.clearHistory();
            this.mWebView.clearView();
            this.mWebView.removeAllViews();
            // Any Throwable from destroy is swallowed so that teardown can finish.
            try
            {
                this.mWebView.destroy();
            }
            catch (Throwable ignore)
            {
                // do nothing
            }
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_web_view;
    }

    public void setExtraData(String data)
    {
        this.extraData = data;
    }

    private void handleJsMessage(JsBridge.JsMessage jsMessage)
    {
        // The bridge answers only pages of the app's own H5 host; outside pages get nothing.
        if (jsMessage == null || !jsMessage.isValid() || !isAppPage(mWebView.getUrl()))
        {
            return;
        }

        // Names are matched exactly, and unknown names are ignored.
        switch (jsMessage.getWhat())
        {
            case "openWechat":
                CommonUtils.shareInvite(this, SHARE_MEDIA.WEIXIN);
                break;
            case "openTimeline":
                CommonUtils.shareInvite(this, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case "getCommonParams":
                // Answers by calling the page's onResult with the access token serialized as JSON
                // inside single quotes; the value returned by the script is ignored.
                CommonParamsBean params = new CommonParamsBean();
                params.setCp_token(UserSession.Companion.getInstance().getAccessToken());
                mWebView.evaluateJavascript(String.format("javascript:onResult('%s')", new Gson().toJson(params)), new ValueCallback<String>()
                {
                    @Override
                    public void onReceiveValue(String value)
                    {

                    }
                });
                break;
            case "unRegister":
                // Clears the session, posts "userLogout", opens the main screen and closes this
                // page, in that order.
                UserSession.Companion.getInstance().clear();
                EventBus.getInstance().post("userLogout");
                Navigator.startMain(this);
                finish();
                break;
            case "showToast":
                // The raw params string becomes the toast text; it is not parsed as JSON.
                if (!TextUtils.isEmpty(jsMessage.getJsonParams()))
                    ToastUtils.showToast(this, jsMessage.getJsonParams());
                break;
            default:
                break;
        }
    }

    /**
     * Compares scheme, host and port with the mobile base URL. For example, an https page on the
     * same host with no explicit port matches, but the same host over http does not, and neither
     * does a page with ":443" written out, because getPort gives -1 when no port is written. A
     * null URL is parsed as an empty string.
     */
    private boolean isAppPage(String url)
    {
        Uri page = Uri.parse(url == null ? "" : url);
        Uri app = Uri.parse(ServerUrls.getMobileBaseUrl());
        return TextUtils.equals(app.getScheme(), page.getScheme()) && TextUtils.equals(app.getHost(), page.getHost()) && app.getPort() == page.getPort();
    }

    private void dispatchMessage(Message msg)
    {
        // 168 is the message id JsBridge uses for calls from JavaScript
        if (msg.what == 168 && msg.obj instanceof JsBridge.JsMessage)
        {
            handleJsMessage((JsBridge.JsMessage) msg.obj);
        }
    }

    /**
     * Being static, it holds the activity only through a weak reference, so queued messages do not
     * keep a destroyed activity alive; messages that arrive after the activity is collected are
     * dropped.
     */
    private static class MessageHandler extends Handler
    {

        private WeakReference<WebViewActivity> activityRef;

        MessageHandler(WebViewActivity activity)
        {
            // JavascriptInterface methods run on a WebView background thread, so the main looper
            // moves handleJsMessage onto the UI thread.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            WebViewActivity activity = activityRef.get();
            if (activity != null)
            {
                activity.dispatchMessage(msg);
            }
        }

    }
}
