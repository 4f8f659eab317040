/*
 * Fetches the newest compare entries. After a successful response, it turns each element of the
 * response's list array into a TogetherModel and stores the resulting List in
 * requestResult.responseData in place of the JSON.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.TogetherModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: NewTogetherRequest <br/>
 * Function: 获取最新的合拍 <br/>
 */
public class NewTogetherRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/compare/api/get_new_compare";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if(requestResult.isResponseSuccess()){
			List<TogetherModel> vTogetherlList = new ArrayList<TogetherModel>();
			JsonElement responseObject = (JsonElement) requestResult.responseData;
			// Each array element must be a JSON object for the getAsJsonObject call below; an
			// empty array gives an empty List.
			JsonArray objects = responseObject.getAsJsonObject().get("list").getAsJsonArray();
			for (JsonElement element : objects){
				TogetherModel model = TogetherModel.initWithDateDic(element.getAsJsonObject());
				vTogetherlList.add(model);
			}
			// Callers read the List of TogetherModel from responseData after success, in the order
			// the server sent.
			requestResult.responseData = vTogetherlList;
		}
	}
	
}
