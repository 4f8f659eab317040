/*
 * Shows the page named by the "prizelink" extra in a WebView with JavaScript and DOM storage
 * enabled. Its WebViewClient shows a loading layout while a page loads, copies the page title into
 * the top bar, and shows a close button only when there is history to return to. Links with two
 * app schemes are handed to an installed app; every other link loads in the same WebView. The Back
 * key and the left button step back through history before closing, while the close button and a
 * rightward swipe close the page at once.
 */
package com.yixia.xiaokaxiu.controllers.activity.event;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.xiaokaxiu.R;

import unnamed.ImageExceptionLogger;
import unnamed.StringUtils;
import unnamed.WebDownloadListener;

public class EventWebActivity extends SXBaseActivity {

    private WebView webView;

    private RelativeLayout loadingLayout;
    private Button closeButton;

    @Override
    protected void initTopNavigation() {
        setContentView(R.layout.activity_event_web);
        super.initTopNavigation();
        leftImageButton.setImageResource(R.drawable.back_btn);
        leftImageButton.setVisibility(View.VISIBLE);

        closeButton = (Button) findViewById(R.id.btn_top_left_close);
        webView = (WebView) findViewById(R.id.event_web);
        // A transparent background lets the layout behind show through until the page paints.
        webView.setBackgroundColor(0x00000000);
        loadingLayout = (RelativeLayout) findViewById(R.id.pb_lay);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        webView.setDownloadListener(new WebDownloadListener(context));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at every page start, including the in-page navigations this client loads
                // itself.
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingLayout.setVisibility(View.GONE);
                // An empty title leaves the previous title in the bar.
                if (!StringUtils.isEmpty(view.getTitle())) {
                    updateTitle(view.getTitle());
                }
                // The close button appears only when there is history, since with no history the
                // back button already closes the page.
                if (webView.canGoBack()) {
                    if (webView.canGoBack()) {
                        closeButton.setVisibility(View.VISIBLE);
                    } else {
                        closeButton.setVisibility(View.GONE);
                    }
                } else {
                    closeButton.setVisibility(View.GONE);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The app-scheme markers are matched anywhere in the URL, not only as a prefix,
                // and such links are never loaded in the WebView.
                if (url.contains("xkx://public/start") || url.contains("xktv://jump")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // resolveActivity returns null when no installed app handles the link; then
                    // only a log entry is written and nothing opens.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        ImageExceptionLogger.log(url + "error:app no install");
                    }
                } else {
                    if (url.startsWith("www")) {
                        url = "http://" + url;
                    }
                    view.loadUrl(url);
                }
                // Returning true for every URL means the WebView never loads a link on its own;
                // each goes through an intent or loadUrl above.
                return true;
            }
        });
    }

    @Override
    protected void setupContent() {

    }

    @Override
    protected void loadData() {
        String prizelink = getIntent().getExtras().getString("prizelink");
        webView.loadUrl(prizelink);
    }

    @Override
    protected void bindListeners() {
        leftImageButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_top_nav_left:
                goBackOrFinish();
                break;
            case R.id.btn_top_left_close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the WebView's paused state in step with the activity's lifecycle.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed before the activity's own teardown runs.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackOrFinish();
            // Returning true consumes Back, so super.onKeyDown never closes the page directly.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.fragment_slide_right_exit);
    }

    /**
     * Per-gesture accumulators: swipeDeltaX sums signed horizontal steps and swipeDeltaY sums
     * absolute vertical steps, while touchDownX/Y hold the previous event's position rather than
     * only the first touch.
     */
    private float swipeDeltaY;
    private float swipeDeltaX;
    private float touchDownX;
    private float touchDownY;

    // A mostly horizontal swipe to the right closes the page
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                swipeDeltaX = swipeDeltaY = 0;
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX();
                float dy = ev.getY();

                // Example: moves of +120, +120 and +100 px with little vertical drift sum to 340,
                // above 300, so the third move closes the page; leftward steps subtract from the
                // sum.
                swipeDeltaX += dx - touchDownX;
                swipeDeltaY += Math.abs(dy - touchDownY);

                // dx > touchDownX also requires the current step itself to go right, so a swipe
                // whose last step moves left does not close.
                if (dx > touchDownX && swipeDeltaX > swipeDeltaY && swipeDeltaX > 300) {
                    finish();
                    // Returning false skips dispatching this move to the views at all.
                    return false;
                }

                touchDownX = dx;
                touchDownY = dy;
                break;
        }

        // Views get the event first; onTouchEvent runs only when none of them consumed it.
        if (this.getWindow().superDispatchTouchEvent(ev)) {
            return true;
        } else {
            return onTouchEvent(ev);
        }

    }
}
