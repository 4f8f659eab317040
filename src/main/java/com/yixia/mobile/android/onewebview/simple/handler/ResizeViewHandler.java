/*
 * Handles "comm.resize" by setting top, left, width and height from the request on the root's
 * direct child tagged with the zindex. When no such child exists, it resizes the BridgeWebView the
 * handler was built with instead. Both views are held weakly and cleared in onDestory. The
 * not-found reply is sent only when that web view is also gone.
 */
package com.yixia.mobile.android.onewebview.simple.handler;

import android.view.ViewGroup;
import android.widget.RelativeLayout.LayoutParams;

import com.yixia.mobile.android.onewebview.data.H5ResizeData;
import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.WebViewLog;
import com.yixia.mobile.android.onewebview.view.BridgeWebView;

import java.lang.ref.WeakReference;

public class ResizeViewHandler extends DataBridgeHandler<H5ResizeData> {

    public static final String RESIZE_STR_KEY = "comm.resize";

    private WeakReference<ViewGroup> mRootView = null;

    private WeakReference<BridgeWebView> mWebview = null;

    public ResizeViewHandler(ViewGroup rootView, BridgeWebView webview) {
        super(true);
        mRootView = new WeakReference<>(rootView);
        mWebview = new WeakReference<>(webview);
    }

    @Override
    public Class getTypeClass() {
        return H5ResizeData.class;
    }

    @Override
    public void onDestory() {
        if (mRootView != null) {
            mRootView.clear();
            mRootView = null;
        }
        if (mWebview != null) {
            mWebview.clear();
            mWebview = null;
        }
    }

    @Override
    public void handle(H5ResizeData data, BridgeCallback function) {
        ViewGroup parentView = mRootView.get();
        if (parentView != null && data != null) {
            ResponseBridgeMessage respData = new ResponseBridgeMessage();
            // Only direct children of the root are searched; a zindex naming a deeper group falls
            // through to the web view.
            ViewGroup resizeView = findViewByTag(parentView, data.getZindex());
            if (resizeView == null) {
                BridgeWebView webview = mWebview.get();
                if (webview != null) {
                    // The parent must give the web view RelativeLayout.LayoutParams or a subclass,
                    // or this cast throws ClassCastException.
                    LayoutParams layoutParams = (LayoutParams) webview.getLayoutParams();
                    // A view that has no params yet gets MATCH_PARENT ones, which the request's
                    // size then overwrites.
                    if (layoutParams == null) {
                        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    }
                    // Margins are assigned, not added, so each resize replaces earlier offsets;
                    // top 100, left 0, width 300, height 200 place a 300x200 view 100 px down.
                    layoutParams.topMargin = data.getTop();
                    layoutParams.leftMargin = data.getLeft();
                    layoutParams.width = data.getWidth();
                    layoutParams.height = data.getHeight();
                    // Setting the params again asks for a new layout even when the same object was
                    // edited in place.
                    webview.setLayoutParams(layoutParams);
                    function.onCallBack(new ResponseBridgeMessage("sucess", "10000"));
                } else {
                    respData.setCode("20001");
                    respData.setMsg(String.format("zindex=%s no found", data.getZindex()));
                    function.onCallBack(respData);
                }

                // Returns so the tagged-child branch below runs only when a child was found.
                return;
            }

            // Same rules as the fallback: the cast needs RelativeLayout.LayoutParams, and missing
            // params start as MATCH_PARENT before being overwritten.
            LayoutParams layoutParams = (LayoutParams) resizeView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
            layoutParams.topMargin = data.getTop();
            layoutParams.leftMargin = data.getLeft();
            layoutParams.width = data.getWidth();
            layoutParams.height = data.getHeight();
            resizeView.setLayoutParams(layoutParams);
            function.onCallBack(new ResponseBridgeMessage("sucess", "10000"));
        } else {
            WebViewLog.i("error : view=" + parentView + ",data=" + data);
        }
    }

}
