/*
 * Bridge handler that tells the page which native actions are available. It loads the allowed
 * names from the h5_nav_actions string array once, in the constructor. On each handle call it maps
 * every requested name to true or false according to whether it is in that list. The reply is
 * serialized to JSON with the request's context and sent through the callback with code 10000.
 */
package com.yixia.xiaokaxiu.onewebview.plugiin;

import android.content.Context;

import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.JsonUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.onewebview.data.ActionCallbackData;
import com.yixia.xiaokaxiu.onewebview.data.H5ActionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 定制插件说明：   获取所有原生功能
 */
public class ActionTaskHandler extends DataBridgeHandler<H5ActionData> {
    public static final String ACTION_TASK_STR_KEY = "comm.get_action_list";
    private Context mContext;
    /**
     * initActionList replaces this with a fixed-size list backed by the resource array, so calling
     * add or remove on it would throw UnsupportedOperationException.
     */
    private List<String> mActionList = new ArrayList();

    public ActionTaskHandler(Context context) {
        mContext = context;
        // This must run after mContext is assigned, because it reads resources from it.
        initActionList();
    }

    /**
     * 初始化所有原生方法到列表
     */
    private void initActionList() {
        mActionList = Arrays.asList(mContext.getResources().getStringArray(R.array.h5_nav_actions));
    }

    @Override
    public Class getTypeClass() {
        return H5ActionData.class;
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
    public void handle(H5ActionData data, BridgeCallback callback) {
        // A null request gets no reply, so the page's callback is never invoked.
        if (data == null) {
            return;
        }
        ActionCallbackData actionCallbackData = new ActionCallbackData();
        actionCallbackData.setContext(data.getContext());
        //设置ActionCallbackData里面的map
        HashMap<String, Boolean> map = new HashMap<>();
        actionCallbackData.setActions(map);
        List<String> list = data.getActions();
        // A null or empty action list leaves the map empty, and the reply is still sent.
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
        }
        for (int i = 0; i < list.size(); i++) {
            String actionStr = list.get(i);
            // For example, with resource names [a, b] and a request of [b, c], the map becomes
            // b=true and c=false; duplicate requested names collapse into one key.
            if (mActionList.contains(actionStr)) {
                map.put(actionStr, true);
            } else {
                map.put(actionStr, false);
            }
        }
        ResponseBridgeMessage responseBridgeMessage = new ResponseBridgeMessage();
        responseBridgeMessage.setData(JsonUtil.toJson(actionCallbackData));
        responseBridgeMessage.setCode("10000");
        responseBridgeMessage.setMsg("sucess");
        callback.onCallBack(responseBridgeMessage);
    }

    @Override
    public void onDestory() {

    }
}
