/*
 * Handles "comm.save_str" by writing the request's key and val into the preferences file that
 * LoadStrHandler reads. It replies with the key on success, or with code 10002 when the write
 * throws.
 */
package com.yixia.mobile.android.onewebview.simple.handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.yixia.mobile.android.onewebview.data.H5StoreStrData;
import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.WebViewLog;

public class SaveStrHandler extends DataBridgeHandler<H5StoreStrData> {
    public static final String SAVE_DATA_STR_KEY = "comm.save_str";

    private Context mContext = null;

    private SharedPreferences mPreferences = null;

    public SaveStrHandler(Context context) {
        super(false);
        mContext = context;
        mPreferences = mContext.getSharedPreferences(H5StoreStrData.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    @Override
    public Class getTypeClass() {
        return H5StoreStrData.class;
    }

    @Override
    public void onDestory() {
        mPreferences = null;
        mContext = null;
    }

    @Override
    public void handle(H5StoreStrData data, BridgeCallback function) {
        // key and val come straight from the request, so data must be non-null here.
        boolean isOk = save(data.getKey(), data.getVal());
        ResponseBridgeMessage respData = getSucRespData();
        if (isOk) {
            // Only the key is echoed back, not the value.
            respData.setData(data.getKey());
        } else {
            respData.setCode("10002");
            respData.setMsg("save failed ,exception ");
        }
        function.onCallBack(respData);
    }

    private boolean save(String key, String val) {
        boolean isOk = true;
        try {
            // apply updates memory at once and writes to disk in the background, so true means the
            // in-memory edit succeeded; a later disk failure is not reported.
            mPreferences.edit().putString(key, val).apply();
        } catch (Exception e) {
            isOk = false;
            WebViewLog.e(e);
        }
        return isOk;
    }
}
