/*
 * Hosts a web page in a WebView, with back, close and share buttons on the top bar.
 * initTopNavigation inflates the layout, looks up the views and configures the WebView; loadData
 * attaches this activity as click listener to the buttons found there, so it depends on those
 * lookups. Each page start shows a progress overlay. Each page finish hides it, refreshes the
 * title and shows the close button only while the WebView has history. The back key, the back
 * button and a long rightward swipe step back through history or finish, and the lifecycle
 * callbacks pause, resume and destroy the WebView.
 */
package com.yixia.xiaokaxiu.controllers.activity.video;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.controllers.activity.SXBaseShareActivity;

import java.net.URL;
import java.util.List;
import java.util.Locale;

import unnamed.AppEnv;
import unnamed.Logger;
import unnamed.StringUtil;
import unnamed.WebDownloadListener;

public class BaseWebViewActivity extends SXBaseShareActivity {
    protected WebView webView;
    protected RelativeLayout progressLayout;
    protected Button closeButton;
    protected ImageButton shareButton;

    @Override
    protected void setupContent() {
    }

    @Override
    public void initTopNavigation() {
        setContentView(R.layout.activity_event_web);
        super.initTopNavigation();
        leftImageButton.setImageResource(R.drawable.back_btn);
        leftImageButton.setVisibility(View.VISIBLE);

        // Close is hidden or shown by updateBackButton after each page load, depending on whether
        // there is history to go back through.
        closeButton = (Button) findViewById(R.id.btn_top_left_close);
        webView = (WebView) findViewById(R.id.event_web);
        progressLayout = (RelativeLayout) findViewById(R.id.pb_lay);
        shareButton = (ImageButton) findViewById(R.id.event_share_ibtn);
        setupWebView(webView);
    }

    @Override
    protected void loadData() {
        leftImageButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void bindListeners() {

    }


    private void setupWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // The transparent background lets the layout behind the WebView show through while a page
        // draws.
        webView.setBackgroundColor(Color.TRANSPARENT);


        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Appends " xiaokaxiu/" plus the app version name to the WebView's default user agent; the
        // CHINA locale only affects formatting, and %s inserts the version string as is.
        String ua = webSettings.getUserAgentString();
        ua += String.format(Locale.CHINA, " xiaokaxiu/%s", AppEnv.getVersionName());
        webSettings.setUserAgentString(ua);

        // setMediaPlaybackRequiresUserGesture exists from API 17, so older devices skip it; false
        // lets page media start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            webSettings.setMediaPlaybackRequiresUserGesture(false);

        }

        // Mixed-content modes exist from API 21; compatibility mode lets a secure page load some
        // insecure resources instead of blocking them all.
        if (Build.VERSION.SDK_INT >= 21) {

            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }

        //set custom download listener
        webView.setDownloadListener(new WebDownloadListener(context));

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressLayout.setVisibility(View.GONE);
                // Runs on every finished load, so the title and close button always reflect the
                // page just shown.
                updateBackButton(view);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView's own navigation; loadOrOpenUrl either loads
                // the URL in this same WebView or hands app links to another activity.
                loadOrOpenUrl(view, url);
                return true;
            }

        });
    }

    /**
     * Absolute movement summed since the last ACTION_DOWN, and the coordinates of the previous
     * event; both are reset on each down.
     */
    protected float totalDx, totalDy;
    protected float lastX, lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each move adds the absolute step to the totals, so zig-zag motion counts as well. Three
        // rightward moves of 120 px with little vertical change give totalDx 360, which exceeds
        // 300 and closes the page on the third move. The rightward test looks only at the current
        // step.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                totalDx = totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currX = ev.getX();
                float currY = ev.getY();
                totalDx += Math.abs(currX - lastX);
                totalDy += Math.abs(currY - lastY);

                // Close the page on a long rightward horizontal swipe
                if (currX > lastX && totalDx > totalDy && totalDx > 300) {
                    finish();
                    // Returns before the window dispatch, so the finishing gesture's move is not
                    // passed to the WebView.
                    return false;
                }
                // Update last event
                lastX = currX;
                lastY = currY;
                break;
        }
        // Propagate the event to the child views
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        // Delegate onTouchEvent if the event was not handled
        return onTouchEvent(ev);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the page's timers and media when the activity leaves the foreground;
        // resumeWebView undoes this.
        pauseWebView();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeWebView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseWebView nulls the field, so later pause or resume calls return early instead of
        // touching a destroyed WebView.
        releaseWebView();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Returns true for back and leaves other keys to the default handling. Back acts only on key
     * down, so the matching key up does not trigger a second step.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    break;
                }
                goBackOrFinish();
                break;
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }


    /**
     * Shared by the back key and the top-left button: history is walked first, and the activity
     * only closes on the first page.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.ibt_top_nav_left:
                goBackOrFinish();
                break;
            case R.id.btn_top_left_close: {

                finish();
            }
            break;
            case R.id.event_share_ibtn:
                // initViews is empty here, so the share button has no effect unless a subclass
                // overrides initViews.
                initViews();
                break;
        }
    }

    public void initViews() {

    }

    private void updateBackButton(WebView webView) {
        // dismissSharePopup returns the page title, or the app name when the WebView is gone or
        // its title is empty.
        String title = dismissSharePopup();
        updateTitle(title);

        // With no WebView there is no history, so close stays hidden.
        if (webView == null) {
            closeButton.setVisibility(View.GONE);
            return;
        }

        if (webView.canGoBack()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    protected String dismissSharePopup() {
        String title = this.getResources().getString(R.string.app_name);
        if (webView == null) {
            return title;
        }

        String webViewTitle = webView.getTitle();
        if (!TextUtils.isEmpty(webViewTitle)) {
            title = webViewTitle;
        }

        return title;
    }

    private void loadOrOpenUrl(WebView webView, String url) {
        // App-scheme links go to whichever installed app handles them; when none resolves, the
        // link is only logged and the page stays as it is.
        if (url.contains("xkx://public/start") || url.contains("xktv://jump") || url.contains("shaker://jump")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Logger.log(url + "error:app no install");
            }
        } else {
            if (url.startsWith("www")) {
                url = "http://" + url;
            }
            webView.loadUrl(url);
        }
    }

    /**
     * True only when the URL parses and its host is "xiaokaxiu.com" or a subdomain of it. Empty or malformed
     * URLs give false.
     */
    protected boolean isXiaokaxiuUrl(String url) {
        if (StringUtil.isEmpty(url)) {
            return false;
        }

        try {
            URL keyUrl = new URL(url);

            String host = keyUrl.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }

            // The leading dot in the suffix test means "a.xiaokaxiu.com" matches while
            // "otherxiaokaxiu.com" does not.
            if (host.equals("xiaokaxiu.com") || host.endsWith(".xiaokaxiu.com")) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void pauseWebView() {
        if (webView == null) {
            return;
        }
        // pauseTimers acts on JavaScript timers of every WebView in the process, not just this
        // one, and resumeWebView resumes them again.
        webView.pauseTimers();
        webView.onPause();
    }

    private void resumeWebView() {
        if (webView == null) {
            return;
        }
        webView.resumeTimers();
        webView.onResume();
    }

    private void releaseWebView() {
        if (webView == null) {
            return;
        }
        // Nulled after destroy so the other helpers' null checks stop later calls on this
        // instance.
        webView.destroy();
        webView = null;
    }

    /**
     * Compares by plain suffix of the host. An entry "xiaokaxiu.com" matches "a.xiaokaxiu.com" and
     * any other host ending in those characters. An empty url, null or empty list, empty host, or
     * a URL that new URL rejects all give false.
     */
    protected boolean isUrlInHostList(String url,List<String> hostList){
        if (StringUtil.isEmpty(url)) {
            return false;
        }
        if(hostList==null){
            return false;
        }

        try {
            if(hostList.size()==0){
                return false;
            }
            URL keyUrl = new URL(url);

            String host = keyUrl.getHost();


            for(int i=0;i<hostList.size();i++) {
                if (TextUtils.isEmpty(host)) {
                    return false;
                }

                if (host.endsWith(hostList.get(i))) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
