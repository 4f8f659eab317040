/*
 * Bridge handler that runs login in two steps. handle stores the request and callback and launches
 * LoginActivityShining for a result with request code 60002. callback(boolean) then sends the
 * reply once it is told the outcome. The stored fields are shared between these two calls, so
 * callback does nothing unless handle ran first, and a later handle replaces the pending request.
 */
package com.yixia.xiaokaxiu.onewebview.plugiin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.JsonUtil;
import com.yixia.xiaokaxiu.controllers.activity.loginshining.LoginActivityShining;
import com.yixia.xiaokaxiu.onewebview.data.H5LoginData;
import com.yixia.xiaokaxiu.onewebview.data.LoginCallbackData;

/**
 * 定制插件说明：   登录插件
 */
public class LoginTaskHandler extends DataBridgeHandler<H5LoginData> {
    public static final String LOGIN_TASK_STR_KEY = "comm.user_login";
    private Context mContext;
    private BridgeCallback mBridgeCallback;
    private H5LoginData mH5LoginData;

    public LoginTaskHandler(Context context) {
        mContext = context;
    }

    @Override
    public Class getTypeClass() {
        return H5LoginData.class;
    }

    /**
     * 将data数据往native下发（反序列化给native对象返回前端所需数据）
     * 并将结果包装给ResponseBridgeMessage 回传
     * callback.onCallBack(ResponseBridgeMessage responseBridgeMessage);
     *
     * @param data     H5Data数据
     * @param callback OB中的BridgeCallback
     */
    @Override
    public void handle(H5LoginData data, BridgeCallback callback) {
        if (data == null) {
            return;
        }
        mH5LoginData = data;
        mBridgeCallback = callback;
        // mContext must be an Activity, otherwise this cast fails.
        Activity activity = (Activity) mContext;
        //登录操作
        Intent intent = new Intent(mContext, LoginActivityShining.class);
        activity.startActivityForResult(intent, 60002);

    }

    /**
     * Only a successful login produces a reply; with false the page gets nothing. The stored
     * request and callback are kept and not cleared, so a later true call still answers, and a
     * repeated true call sends the reply again.
     */
    public void callback(boolean isSuccess) {
        if (mBridgeCallback == null || mH5LoginData == null) {
            return;
        }
        if (!isSuccess) {
            return;
        }
        LoginCallbackData loginCallbackData = new LoginCallbackData();
        //context赋值回传一致放进去
        loginCallbackData.setContext(mH5LoginData.getContext());
        ResponseBridgeMessage responseBridgeMessage = new ResponseBridgeMessage();
        responseBridgeMessage.setData(JsonUtil.toJson(loginCallbackData));
        responseBridgeMessage.setCode("10000");
        responseBridgeMessage.setMsg("sucess");
        mBridgeCallback.onCallBack(responseBridgeMessage);
    }

    @Override
    public void onDestory() {

    }
}
