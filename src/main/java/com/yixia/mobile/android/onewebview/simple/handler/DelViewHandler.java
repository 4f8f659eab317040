/*
 * Handles "comm.remove_view". It finds the container's direct child tagged with the request's
 * zindex. It then removes the first child of that group whose tag equals the request's name, the
 * tag that AddViewHandler sets. Passing true to the base class makes handle run in a posted task.
 */
package com.yixia.mobile.android.onewebview.simple.handler;

import android.view.View;
import android.view.ViewGroup;

import com.yixia.mobile.android.onewebview.data.H5DelViewData;
import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.WebViewLog;

import java.lang.ref.WeakReference;

public class DelViewHandler extends DataBridgeHandler<H5DelViewData> {

    public static final String DEL_VIEW_STR_KEY = "comm.remove_view";

    private WeakReference<ViewGroup> mWebview = null;

    public DelViewHandler(ViewGroup webview) {
        super(true);
        mWebview = new WeakReference<ViewGroup>(webview);
    }

    @Override
    public void onDestory() {
        if (mWebview != null) {
            mWebview.clear();
            mWebview = null;
        }
    }

    @Override
    public Class getTypeClass() {
        return H5DelViewData.class;
    }

    @Override
    public void handle(H5DelViewData data, BridgeCallback function) {
        ViewGroup webview = mWebview.get();
        if (webview != null && data != null) {
            ViewGroup view = findViewByTag(webview, data.getZindex());
            ResponseBridgeMessage respData = new ResponseBridgeMessage();
            // An unknown zindex replies code 20001 with the zindex in the message.
            if (view == null) {
                respData.setCode("20001");
                respData.setMsg(String.format("zindex=%s no found", data.getZindex()));
                function.onCallBack(respData);
                return;
            }
            int childCount = view.getChildCount();
            View childView = null;
            // Stops at the first match, so only one view with that name is removed; if none
            // matches, no callback is sent.
            for (int i = 0; i < childCount; i++) {
                childView = view.getChildAt(i);
                // getName is called on each pass, so the name must be non-null whenever the group
                // has children.
                if (data.getName().equals(childView.getTag())) {
                    respData.setCode("10000");
                    respData.setData(data);
                    respData.setMsg("sucess");
                    // The reply goes out before removeView, and the break right after keeps the
                    // loop from using the shifted indices.
                    function.onCallBack(respData);
                    view.removeView(childView);
                    break;
                }
            }
        } else {
            WebViewLog.i("error : view=" + webview + ",data=" + data);
        }
    }
}
