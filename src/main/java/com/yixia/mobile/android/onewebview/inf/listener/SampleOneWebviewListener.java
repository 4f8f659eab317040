/*
 * Base listener that implements every OneWebviewListener method as a no-op, returning false or
 * null where a value is needed, so a subclass overrides only the events it uses. It adds five more
 * hooks for the page container: image selection with a reply callback, error pages, registered
 * title-bar actions, container urls and a check on permission to publish video. All of these are
 * empty by default.
 */
package com.yixia.mobile.android.onewebview.inf.listener;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.yixia.mobile.android.onewebview.data.H5RegActionData;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;

/**
 * OneWebviewListener的空实现, 加上页面容器的事件
 */
public class SampleOneWebviewListener implements OneWebviewListener {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False means this listener doesn't take over the url.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Null supplies no replacement response.
        return null;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
    }

    @Override
    public boolean onDownloadStart(String url, String userAgent, String contentDisposition,
                                   String mimeType, long contentLength) {
        // False means the download isn't taken over here.
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                              JsPromptResult result) {
        // False means the prompt isn't consumed here.
        return false;
    }

    @Override
    public void onBackBtnRegiste(String url, String title) {
    }

    @Override
    public void onFinishBtnRegiste(String url, String title) {
    }

    /**
     * Gets an action string and a callback, so an override can send the chosen image back to the
     * page; the default never calls the callback.
     */
    public void onSelectImg(String action, BridgeCallback callback) {
    }

    public void onErrorPage(String failingUrl, String description) {
    }

    /**
     * Gets the whole registered set of title-bar names and actions at once.
     */
    public void onRegAction(H5RegActionData actionData) {
    }

    public void handleContainerUrl(String url) {
    }

    /**
     * Reports no permission unless a subclass overrides it.
     */
    public boolean chkPermissionPublishVedio() {
        return false;
    }
}
