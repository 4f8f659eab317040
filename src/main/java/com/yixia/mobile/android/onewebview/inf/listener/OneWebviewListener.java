/*
 * Receives a webview's events: progress, title, url loading, request interception, keys, errors,
 * page start and finish, downloads and JS prompts, plus registration of the back and finish
 * buttons. Most methods follow the names and parameters of Android's WebViewClient,
 * WebChromeClient and DownloadListener callbacks.
 */
package com.yixia.mobile.android.onewebview.inf.listener;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * webview的页面, 加载与下载事件
 */
public interface OneWebviewListener {
    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * Follows WebViewClient.shouldInterceptRequest, where a null response means no replacement is
     * supplied.
     */
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    boolean shouldOverrideKeyEvent(WebView view, KeyEvent event);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    /**
     * Unlike DownloadListener.onDownloadStart, which returns void, this returns a boolean.
     */
    boolean onDownloadStart(String url, String userAgent, String contentDisposition,
                            String mimeType, long contentLength);

    boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
                       JsPromptResult result);

    /**
     * Both registration events get the current page url and title.
     */
    void onBackBtnRegiste(String url, String title);

    void onFinishBtnRegiste(String url, String title);
}
