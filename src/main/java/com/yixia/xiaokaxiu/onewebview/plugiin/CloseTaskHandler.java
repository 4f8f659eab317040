/*
 * Bridge handler that finishes the hosting Activity when the page asks to close; it ignores the
 * payload and never invokes the callback.
 */
package com.yixia.xiaokaxiu.onewebview.plugiin;

import android.app.Activity;
import android.content.Context;

import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.xiaokaxiu.onewebview.data.H5CloseData;

/**
 * 定制插件说明：   关闭当前activity
 */
public class CloseTaskHandler extends DataBridgeHandler<H5CloseData> {
    public static final String CLOSE_TASK_STR_KEY = "comm.close_window";
    private Context mContext;

    @Override
    public Class getTypeClass() {
        return H5CloseData.class;
    }

    public CloseTaskHandler(Context context) {
        mContext = context;
    }

    /**
     * 关闭当前页面，不回传数据
     *
     * @param data     H5Data数据
     * @param callback OB中的BridgeCallback
     */
    @Override
    public void handle(H5CloseData data, BridgeCallback callback) {
        // The Context passed to the constructor must be an Activity, otherwise this cast throws
        // ClassCastException.
        Activity activity = (Activity) mContext;
        activity.finish();
    }

    @Override
    public void onDestory() {

    }
}
