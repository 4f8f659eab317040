/*
 * Handles "comm.addcover". It finds the container's direct child whose tag equals the request's
 * zindex, adds a new BridgeWebView into it with the requested size and margins, and loads the
 * request URL. It then tells the listener about the URL and replies to the page. The container and
 * listener are held weakly. onDestory sets both references to null, and handle reads them without
 * a check, so it expects to run before onDestory.
 */
package com.yixia.mobile.android.onewebview.simple.handler;

import android.view.ViewGroup;
import android.widget.RelativeLayout.LayoutParams;

import com.yixia.mobile.android.onewebview.data.H5AddViewData;
import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.inf.listener.SampleOneWebviewListener;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.WebViewLog;
import com.yixia.mobile.android.onewebview.view.BridgeWebView;

import java.lang.ref.WeakReference;

public class AddViewHandler extends DataBridgeHandler<H5AddViewData> {

    /** * 动态添加带有 zindex的view */
    public static final String ADD_VIEW_STR_KEY = "comm.addcover";

    /**
     * Weak so this handler does not keep the container alive.
     */
    private WeakReference<ViewGroup> mWebview = null;

    private WeakReference<SampleOneWebviewListener> mListener = null;

    public AddViewHandler(ViewGroup webview, SampleOneWebviewListener listener) {
        // true makes the base class post handle through HandlerProvider instead of calling it
        // inline.
        super(true);
        mWebview = new WeakReference<>(webview);
        mListener = new WeakReference<SampleOneWebviewListener>(listener);
    }

    @Override
    public Class getTypeClass() {
        return H5AddViewData.class;
    }

    @Override
    public void onDestory() {
        if (mWebview != null) {
            mWebview.clear();
            mWebview = null;
        }
        if (mListener != null) {
            mListener.clear();
            mListener = null;
        }
    }

    @Override
    public void handle(H5AddViewData data, BridgeCallback function) {
        ViewGroup webview = mWebview.get();
        if (webview != null && data != null) {
            // A zindex with no matching direct child replies code 20001 with the zindex in the
            // message and adds nothing.
            ViewGroup view = findViewByTag(webview, data.getZindex());
            ResponseBridgeMessage respData = new ResponseBridgeMessage();
            if (view == null) {
                respData.setCode("20001");
                respData.setMsg(String.format("zindex=%s no found", data.getZindex()));
                function.onCallBack(respData);
                return;
            }

            BridgeWebView childWebview = new BridgeWebView(webview.getContext());
            // The request's name becomes the child's tag, which is how DelViewHandler later finds
            // this view.
            childWebview.setTag(data.getName());
            childWebview.setRootView(webview);
            childWebview.setEventListener(mListener.get());

            // WRAP_CONTENT is only a starting value: width and height are replaced just below. The
            // margins are added to the new params' zero defaults, so they end up equal to the
            // request's left and top.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (data != null) {
                layoutParams.height = data.getHeight();
                layoutParams.width = data.getWidth();
                layoutParams.leftMargin += data.getLeft();
                layoutParams.topMargin += data.getTop();
            }
            childWebview.setLayoutParams(layoutParams);
            view.addView(childWebview, layoutParams);
            // The load only starts here; the success callback below does not wait for the page.
            childWebview.loadUrlStr(data.getUrl(), null);
            respData.setCode("10000");
            respData.setData(data);
            mListener.get().handleContainerUrl(data.getUrl());
            respData.setMsg("sucess");
            function.onCallBack(respData);
        } else {
            WebViewLog.i("error : view=" + webview + ",data=" + data);
        }
    }

}
