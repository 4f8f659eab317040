/*
 * Bridge handler that follows a user on the page's behalf. It puts the request's member id under
 * friendids, runs an AddAttentionRequest, and answers through the callback once that request
 * finishes. The reply body, which holds only the echoed context, is serialized before the request
 * starts. The listener then sets only the code and message: 10000 on success and 10002 otherwise.
 */
package com.yixia.xiaokaxiu.onewebview.plugiin;

import android.content.Context;

import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.JsonUtil;
import com.yixia.xiaokaxiu.onewebview.data.AddAttentionCallbackData;
import com.yixia.xiaokaxiu.onewebview.data.H5AddAttentionData;

import java.util.HashMap;
import java.util.Map;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import com.yixia.xiaokaxiu.requests.video.AddAttentionRequest;

/**
 * 定制插件说明：   增加关注操作
 */
public class AddAttentionTaskHandler extends DataBridgeHandler<H5AddAttentionData> {
    public static final String ADD_ATTENTION_TASK_STR_KEY = "comm.follow_user";
    private Context mContext;

    public AddAttentionTaskHandler(Context context) {
        mContext = context;
    }

    @Override
    public Class getTypeClass() {
        return H5AddAttentionData.class;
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
    public void handle(H5AddAttentionData data, BridgeCallback callback) {
        // Null input returns without any reply, so the page's callback never fires.
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        //关注人的ID
        params.put("friendids", data.getMemberId());
        AddAttentionRequest followUserRequest = new AddAttentionRequest();
        AddAttentionCallbackData addAttentionCallbackData = new AddAttentionCallbackData();
        addAttentionCallbackData.setContext(data.getContext());
        ResponseBridgeMessage responseBridgeMessage = new ResponseBridgeMessage();
        // The body is serialized up front because it is the same for success and failure; only the
        // code and message change in the listener.
        responseBridgeMessage.setData(JsonUtil.toJson(addAttentionCallbackData));
        // handle returns right after execute(); the reply is sent only from requestDidFinished,
        // and requestDidStarted does nothing.
        followUserRequest.setupWithListener(new SXBaseDataRequest.SXBaseDataRequestListener() {
            @Override
            public void requestDidStarted(SXBaseDataRequest request) {

            }

            @Override
            public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
                // The failure path sends code 10002 and returns early so that the success reply
                // below is not sent as well.
                if (!response.isSuccess()) {
                    responseBridgeMessage.setCode("10002");
                    responseBridgeMessage.setMsg("fail");
                    callback.onCallBack(responseBridgeMessage);
                    return;
                }
                responseBridgeMessage.setCode("10000");
                responseBridgeMessage.setMsg("sucess");
                callback.onCallBack(responseBridgeMessage);
            }
        }, params).execute();

    }

    @Override
    public void onDestory() {

    }
}
