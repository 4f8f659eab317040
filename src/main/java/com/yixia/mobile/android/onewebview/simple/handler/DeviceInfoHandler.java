/*
 * Handles "comm.device_info" by replying with the default display's width and height, as strings
 * in a map, inside the shared success message. It runs inline. Its payload is typed String through
 * the reflective path, and the value is never used.
 */
package com.yixia.mobile.android.onewebview.simple.handler;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.WebViewLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfoHandler extends DataBridgeHandler<String> {

    public static final String DEVICE_INFO_STR_KEY = "comm.device_info";

    private WeakReference<ViewGroup> mWebview = null;

    public DeviceInfoHandler(ViewGroup webview) {
        super(false);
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
    public void handle(String data, BridgeCallback function) {
        ViewGroup webview = mWebview.get();
        if (webview != null) {
            ResponseBridgeMessage respData = getSucRespData();
            WindowManager wm = (WindowManager) webview.getContext().getSystemService(Context.WINDOW_SERVICE);
            // Display sizes in pixels; a 1080x1920 display gives width "1080" and height "1920".
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            Map<String, String> obj = new HashMap<String, String>();
            obj.put("width", String.valueOf(width));
            obj.put("height", String.valueOf(height));
            respData.setData(obj);
            function.onCallBack(respData);
        } else {
            // data appears only in this log line, not in the reply.
            WebViewLog.i("error : view=" + webview + ",data=" + data);
        }
    }

    @Override
    public Class getTypeClass() {
        // null sends the base class to resolveDataType, which reads String from this class's
        // generic superclass.
        return null;
    }

}
