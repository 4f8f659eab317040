/*
 * Forwards page progress, title and JavaScript prompt events from the WebView to an optional
 * listener. Progress and title still reach the default WebChromeClient first. When a listener is
 * set, a prompt goes to it instead of the default, and its return value decides whether the prompt
 * counts as handled. setLinstener ignores null, so a listener can be replaced but not removed. No
 * method here reads the weakly held context.
 */
package com.yixia.mobile.android.onewebview.setting;

import android.content.Context;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.yixia.mobile.android.onewebview.inf.listener.OneWebviewListener;

import java.lang.ref.WeakReference;

public class OneChromeClient extends WebChromeClient {

    private OneWebviewListener mLinstener = null;
    private WeakReference<Context> ctx = null;

    public OneChromeClient(final OneWebviewListener linstener, final Context context) {
        if (null != linstener) {
            mLinstener = linstener;
        }

        if (null != context)
            ctx = new WeakReference<>(context);
    }

    public OneChromeClient() {
        this(null, null);
    }

    public void setLinstener(final OneWebviewListener linstener) {
        if (null != linstener) {
            mLinstener = linstener;
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        if (null != mLinstener) {
            mLinstener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(final WebView view, final String title) {
        super.onReceivedTitle(view, title);
        if (null != mLinstener) {
            mLinstener.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        if (null != mLinstener) {
            // A listener that returns true takes on answering result itself, because the default
            // handling is skipped.
            return mLinstener.onJsPrompt(view, url, message, defaultValue, result);
        }
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
