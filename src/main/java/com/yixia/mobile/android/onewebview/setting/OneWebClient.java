/*
 * WebViewClient that logs each callback and passes it to an optional listener, falling back to the
 * default WebViewClient behaviour when there is none. Resource requests also fall back to the
 * default when the listener returns null. The string overload of URL loading lets the listener
 * decide first; otherwise it dials "tel" links and opens "openapp.jdmobile" links with a view
 * intent. Resource errors and HTTP errors are all reported through the listener's four-argument
 * onReceivedError with code 0. Certificate errors proceed only for hosts already in
 * sslErrorHostList, which the constructor creates empty.
 */
package com.yixia.mobile.android.onewebview.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yixia.mobile.android.onewebview.inf.listener.OneWebviewListener;
import com.yixia.mobile.android.onewebview.util.WebViewLog;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * webview client 接口处理类
 */
public class OneWebClient extends WebViewClient {


    private OneWebviewListener mLinstener = null;
    /**
     * Read only by the "tel" branch to start the dialer; while it is null or cleared, dialing is
     * skipped but the link is still reported as handled.
     */
    private WeakReference<Context> ctx = null;
    /**
     * 证书认证错误的 ssl 地址
     */
    List<String> sslErrorHostList;

    public OneWebClient(final OneWebviewListener linstener, final Context context) {
        // Unlike OneChromeClient, setLinstener here accepts null, which removes the listener.
        setLinstener(linstener);

        if (null != context) {
            ctx = new WeakReference<>(context);
        }
        sslErrorHostList = new ArrayList<>();
    }

    public OneWebClient() {
        this(null, null);
    }

    public void setLinstener(final OneWebviewListener linstener) {
        mLinstener = linstener;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        WebViewLog.i("request : " + request);

        WebResourceResponse wrr = null;
        if (null != mLinstener) {
            wrr = mLinstener.shouldInterceptRequest(view, request);
        } else {
            wrr = super.shouldInterceptRequest(view, request);
        }
        // A listener that returns null gets the default response, so the listener only needs to
        // answer requests it serves itself.
        if (null == wrr) {
            wrr = super.shouldInterceptRequest(view, request);
        }

        return wrr;
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        WebViewLog.i("event : " + event);

        if (null != mLinstener) {
            return mLinstener.shouldOverrideKeyEvent(view, event);
        }

        return super.shouldOverrideKeyEvent(view, event);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        WebViewLog.i("request : " + request);

        final String uri = request.getUrl().toString();
        // When a listener exists its answer is final, and the "tel" and "openapp.jdmobile"
        // handling of the string overload is not applied on this path.
        if (null != mLinstener) {
            return mLinstener.shouldOverrideUrlLoading(view, uri);
        }

        return super.shouldOverrideUrlLoading(view, request);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String url) {
        WebViewLog.i("url : " + url);

        boolean isLinstener = false;
        if (null != mLinstener) {
            isLinstener = mLinstener.shouldOverrideUrlLoading(view, url);
        }

        // Links are handled here only when the listener did not claim them; isLinstener is false
        // in that case.
        if (!isLinstener) {
            try {
                Uri mURL = Uri.parse(url);
                final String path = mURL.getPath();
                final String query = mURL.getQuery();

                // The prefix check is case-sensitive and matches any URL starting with these
                // letters. It returns true even when no context is available, so the WebView never
                // tries to load a "tel" link.
                if (url.startsWith("tel")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(url));
                    if (null != ctx) {
                        Context context = ctx.get();
                        if (null != context) {
                            context.startActivity(intent);
                        }
                    }
                    return true;
                } else if (url.startsWith("openapp.jdmobile")) {
                    // 处理京东跳转问题
                    try {
                        Uri jdUri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(jdUri);
                        // This uses the WebView's own context rather than the weak one. If no app
                        // can open the link, the exception is logged and false lets the WebView
                        // try loading it.
                        view.getContext().startActivity(intent);
                        return true;
                    } catch (final Exception e) {
                        WebViewLog.e(e);
                        return isLinstener;
                    }
                }
            } catch (Exception e) {
                WebViewLog.e(e);
            }
        }

        // False lets the WebView load the URL normally.
        return isLinstener;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        WebViewLog.i("error : " + error);

        reloadWhereSSLError(view, handler, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WebViewLog.i("errorCode : " + errorCode + ",description : " + description);

        if (null != mLinstener) {
            mLinstener.onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {

        WebViewLog.i("request : " + request + ",error : " + error);

        if (null != mLinstener) {
            // The error and request reach the listener only as toString text with code 0, so it
            // cannot tell this case apart from the other error callbacks by code.
            mLinstener.onReceivedError(view, 0, error.toString(), request.toString());
        } else {
            super.onReceivedError(view, request, error);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request,
                                    WebResourceResponse error) {
        WebViewLog.i("request : " + request + ",error : " + error);

        if (null != mLinstener) {
            // HTTP error responses are reported the same way, as text with code 0.
            mLinstener.onReceivedError(view, 0, error.toString(), request.toString());
        } else {
            super.onReceivedHttpError(view, request, error);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        WebViewLog.i("url : " + url);

        if (null != mLinstener) {
            mLinstener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        WebViewLog.i("url : " + url);

        if (null != mLinstener) {
            mLinstener.onPageFinished(view, url);
        }
    }


    /**
     * 证书错误时，仅已在列表中的地址继续加载，其余（包括主机无法解析的）取消加载
     *
     * @param view    加载view
     * @param handler SslErrorHandler
     * @param error   SslError
     */
    public void reloadWhereSSLError(final WebView view, final SslErrorHandler handler, final SslError error) {
        if (null != view) {
            final Context context = view.getContext();
            if (null != context) {
                // A non-Activity context always cancels the load, whatever the host.
                if (context instanceof Activity) {
                    String ssl = null;
                    if (null != error) {
                        try {
                            ssl = URI.create(error.getUrl()).getHost();
                        } catch (Exception e) {
                            WebViewLog.e(e);
                        }
                    }
                    // Matching is exact and case-sensitive on the host string, so a listed host
                    // also covers its other ports and paths.
                    if (!TextUtils.isEmpty(ssl) && sslErrorHostList != null && sslErrorHostList.contains(ssl)) {
                        handler.proceed();
                    } else {
                        handler.cancel();
                    }
                } else {
                    handler.cancel();
                }
            }
        }
    }

}
