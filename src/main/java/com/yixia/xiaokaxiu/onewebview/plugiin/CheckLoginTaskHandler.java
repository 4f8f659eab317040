/*
 * Bridge handler that reports whether a user is logged in. It copies the request's context into a
 * CheckLoginCallbackData, sets the flag from UserSession.isLogin(), and replies through the
 * callback before handle returns, with code 10000.
 */
package com.yixia.xiaokaxiu.onewebview.plugiin;

import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.JsonUtil;
import com.yixia.xiaokaxiu.onewebview.data.CheckLoginCallbackData;
import com.yixia.xiaokaxiu.onewebview.data.H5CheckLoginData;

import unnamed.UserSession;

/**
 * 定制插件说明：   检查登录
 */
public class CheckLoginTaskHandler extends DataBridgeHandler<H5CheckLoginData> {
    public static final String CHECK_LOGIN_TASK_STR_KEY = "comm.check_login";

    @Override
    public Class getTypeClass() {
        return H5CheckLoginData.class;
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
    public void handle(H5CheckLoginData data, BridgeCallback callback) {
        // Null input gets no reply.
        if (data == null) {
            return;
        }
        CheckLoginCallbackData checkLoginCallbackData = new CheckLoginCallbackData();
        //context赋值回传一致放进去
        checkLoginCallbackData.setContext(data.getContext());
        // The session is read when the call is made, so the reply reflects the state at the moment
        // the page asks, not when the handler was built.
        if (UserSession.isLogin()) { //判断是否登录
            checkLoginCallbackData.setLogin(true);
        } else {
            checkLoginCallbackData.setLogin(false);
        }
        ResponseBridgeMessage responseBridgeMessage = new ResponseBridgeMessage();
        responseBridgeMessage.setData(JsonUtil.toJson(checkLoginCallbackData));
        // Only the code is set here; the message keeps whatever default ResponseBridgeMessage has.
        responseBridgeMessage.setCode("10000");
        callback.onCallBack(responseBridgeMessage);
    }

    @Override
    public void onDestory() {

    }
}
