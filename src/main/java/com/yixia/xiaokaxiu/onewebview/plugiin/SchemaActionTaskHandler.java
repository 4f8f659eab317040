/*
 * Turns a web page's schema request into in-app navigation. handle copies the request's type and
 * data into an AppPushData and passes it to PushDispatcher with the stored Context. It then
 * answers the bridge callback with code "10000" and a JSON payload that echoes the request's
 * context. A null request returns without dispatching or replying.
 */
package com.yixia.xiaokaxiu.onewebview.plugiin;

import android.content.Context;

import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.JsonUtil;
import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xiaokaxiu.onewebview.data.H5SchemaActionData;
import com.yixia.xiaokaxiu.onewebview.data.SchemaActionCallbackData;

import unnamed.PushDispatcher;

public class SchemaActionTaskHandler extends DataBridgeHandler<H5SchemaActionData> {

	public static final String SCHEMA_ACTION_TASK_STR_KEY = "comm.schema_to";

	private Context mContext;

	public SchemaActionTaskHandler(Context context) {
		this.mContext = context;
	}

	@Override
	public Class getTypeClass() {
		return H5SchemaActionData.class;
	}

	@Override
	public void handle(H5SchemaActionData data,
			final BridgeCallback callback) {
		if (data == null) {
			return;
		}

		String schemaData = data.getData();

		String schemaType = data.getType();
		AppPushData appPushData = new AppPushData.Builder().type(schemaType)
				.data(schemaData).build();
		// 按 type/data 跳转到对应页面
		PushDispatcher.dispatch(mContext, appPushData);

		// The reply payload carries only the request's context value, copied back unchanged. It is
		// built and sent only after dispatch has returned.
		SchemaActionCallbackData callbackData = new SchemaActionCallbackData();

		callbackData.setContext(data.getContext());
		ResponseBridgeMessage response = new ResponseBridgeMessage();
		response.setData(JsonUtil.toJson(callbackData));
		response.setCode("10000");
		response.setMsg("sucess");
		callback.onCallBack(response);

	}

	@Override
	public void onDestory() {

	}

}
