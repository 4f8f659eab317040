/*
 * Handles "comm.upload" by passing its own key and the bridge callback to the listener's
 * onSelectImg, which then answers the page. The payload is ignored.
 */
package com.yixia.mobile.android.onewebview.simple.handler;

import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.inf.listener.SampleOneWebviewListener;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;

/** * 上传图片 */
public class UploadImgHandler extends DataBridgeHandler {
    public static final String UPLOAD_IMG_STR_KEY = "comm.upload";
    /**
     * Held strongly, unlike the other handlers' weak references, and onDestory does not clear it.
     */
    private SampleOneWebviewListener webEvent = null;

    public UploadImgHandler(SampleOneWebviewListener webEvent) {
        super(true);
        this.webEvent = webEvent;
    }

    @Override
    public void onDestory() {

    }

    @Override
    public void handle(Object data, BridgeCallback function) {
        // With no listener nothing happens and the callback is never called.
        if (webEvent != null) {
            webEvent.onSelectImg(UPLOAD_IMG_STR_KEY, function);
        }
    }

    @Override
    public Class getTypeClass() {
        return null;
    }

}
