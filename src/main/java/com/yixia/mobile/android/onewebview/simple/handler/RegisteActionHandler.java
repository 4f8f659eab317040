/*
 * Handles "comm.register_action" by passing the parsed H5RegActionData to the listener's
 * onRegAction. It replies with code 10000 and the data, or with 10002 when the data or the
 * listener is missing. The listener is held weakly, and onDestory leaves it in place.
 */
package com.yixia.mobile.android.onewebview.simple.handler;

import com.yixia.mobile.android.onewebview.data.H5RegActionData;
import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.inf.listener.SampleOneWebviewListener;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.WebViewLog;

import java.lang.ref.WeakReference;

public class RegisteActionHandler extends DataBridgeHandler<H5RegActionData> {

    public static final String REG_ACTION_STR_KEY = "comm.register_action";

    private WeakReference<SampleOneWebviewListener> mListener = null;

    public RegisteActionHandler(SampleOneWebviewListener listener) {
        // true routes handle through the base class's posted task.
        super(true);
        mListener = new WeakReference<SampleOneWebviewListener>(listener);
    }

    @Override
    public Class getTypeClass() {
        return H5RegActionData.class;
    }

    @Override
    public void onDestory() {

    }

    @Override
    public void handle(H5RegActionData data, BridgeCallback function) {
        SampleOneWebviewListener listener = mListener.get();
        ResponseBridgeMessage respData = new ResponseBridgeMessage();
        // A missing listener or missing data still gets a callback, only with code 10002 and no
        // message.
        if (data != null && listener != null) {
            // The listener runs before the reply is built, so the page hears back only after
            // onRegAction returns.
            listener.onRegAction(data);
            respData.setCode("10000");
            respData.setData(data);
            respData.setMsg("sucess");
        } else {
            respData.setCode("10002");
            WebViewLog.i("error : listener=" + listener + ",data=" + data);
        }
        function.onCallBack(respData);
    }
}
