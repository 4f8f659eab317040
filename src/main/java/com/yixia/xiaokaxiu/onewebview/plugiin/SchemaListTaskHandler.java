/*
 * Tells a web page which of the schema names it asks about the app supports. The supported names
 * are read once, in the constructor, from the h5_nav_schema string array resource. handle maps
 * each requested name to true or false by membership in that list. It returns the map, with the
 * request's context, as JSON through the bridge callback. A null request returns without a reply.
 */
package com.yixia.xiaokaxiu.onewebview.plugiin;

import android.content.Context;

import com.yixia.mobile.android.onewebview.data.ResponseBridgeMessage;
import com.yixia.mobile.android.onewebview.inf.BridgeCallback;
import com.yixia.mobile.android.onewebview.simple.DataBridgeHandler;
import com.yixia.mobile.android.onewebview.util.JsonUtil;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.onewebview.data.ActionCallbackData;
import com.yixia.xiaokaxiu.onewebview.data.H5SchemaListData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SchemaListTaskHandler extends DataBridgeHandler<H5SchemaListData> {

	public static final String SCHEMA_LIST_TASK_STR_KEY = "comm.schema_list";

	private Context mContext;

	private List<String> mSchemaList = new ArrayList<String>();

	public SchemaListTaskHandler(Context context) {
		this.mContext = context;
		initSchemaList();
	}

	/**
	 * Arrays.asList wraps the resource array in a fixed-size list, replacing the empty ArrayList
	 * assigned at the field. Lookups through contains are linear equals scans.
	 */
	private void initSchemaList() {
		mSchemaList = Arrays.asList(mContext.getResources().getStringArray(
				R.array.h5_nav_schema));
	}

	@Override
	public Class getTypeClass() {
		return H5SchemaListData.class;
	}

	@Override
	public void handle(H5SchemaListData data, BridgeCallback callback) {
		if (data == null) {
			return;
		}

		ActionCallbackData revData = new ActionCallbackData();
		revData.setContext(data.getContext());

		HashMap<String, Boolean> backMap = new HashMap<String, Boolean>();
		revData.setActions(backMap);

		List<String> actions = data.getLists();
		// A null or empty list is answered with an empty map.
		if (actions == null || actions.isEmpty()) {
			actions = new ArrayList<String>();
		}
		// Duplicate names collapse to one map key. For example, a request of ["a","b","a"] with
		// only "a" supported gives {a=true, b=false}.
		int count = actions.size();
		for (int i = 0; i < count; i++) {
			String key = actions.get(i);
			if (mSchemaList.contains(key)) {
				backMap.put(key, true);
			} else {
				backMap.put(key, false);
			}
		}

		ResponseBridgeMessage response = new ResponseBridgeMessage();
		response.setData(JsonUtil.toJson(revData));
		response.setCode("10000");
		response.setMsg("sucess");
		callback.onCallBack(response);

	}

	@Override
	public void onDestory() {

	}

}
