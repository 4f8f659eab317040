/*
 * Handles "comm.load_str" by reading a string from the SharedPreferences file named after
 * H5StoreStrData's simple name, the same file SaveStrHandler writes. The request's val is the
 * default returned when the key is absent.
 */
package com.yixia.mobile.android.onewebview.simple.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yixia.mobile.android.onewebview.data.H5StoreStrData;
import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.WebViewLog;

public class LoadStrHandler extends DataBridgeHandler<H5StoreStrData> {

    public static final String LOAD_DATA_STR_KEY = "comm.load_str";

    private Context mContext = null;

    private SharedPreferences mPreferences = null;

    public LoadStrHandler(Context context) {
        super(false);
        mContext = context;
        // The file name comes from the class's simple name, so renaming H5StoreStrData points both
        // handlers at a new, empty file.
        mPreferences = mContext.getSharedPreferences(H5StoreStrData.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    @Override
    public void onDestory() {
        mPreferences = null;
        mContext = null;
    }

    @Override
    public Class getTypeClass() {
        return H5StoreStrData.class;
    }

    @Override
    public void handle(H5StoreStrData data, BridgeCallback function) {
        String respStr = load(data.getKey(), data.getVal());
        ResponseBridgeMessage respData = getSucRespData();
        // A null or empty result, including an empty stored value or default, turns the success
        // message into code 10002 with "no data".
        if (TextUtils.isEmpty(respStr)) {
            respData.setCode("10002");
            respData.setMsg("no data");
        } else {
            respData.setData(respStr);
        }
        function.onCallBack(respData);
    }

    private String load(String key, String defValue) {
        // Stays empty if getString throws, for example when the key holds a non-string value; the
        // caller then reports no data.
        String loadStr = "";
        try {
            loadStr = mPreferences.getString(key, defValue);
        } catch (Exception e) {
            WebViewLog.e(e);
        }
        return loadStr;

    }

}
