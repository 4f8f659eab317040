/*
 * Shows the real-name check page in a WebView built in code, which fills the whole activity. It
 * loads the address passed in the intent extra "url" and runs that page's JavaScript.
 */
package com.yixia.xiaokaxiu.publishlivelibrary;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The photo-based real-name check: the web page given under "url". */
public class ApproveWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links the page follows load inside this WebView, instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
