/*
 * Fetches the list of people the user may be interested in. After a successful response, it
 * replaces the raw JSON in requestResult.responseData with a List of InterestUserModel built from
 * the response's list array.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.InterestUserModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassName: InterestFriendsRequest <br/>
 * Function: 感兴趣的人 <br/>
 */
public class InterestFriendsRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/member/api/recommand_friends";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if(requestResult.isResponseSuccess()){
			List<InterestUserModel> vfriendslList = new ArrayList<InterestUserModel>();
			JsonElement responseObject = (JsonElement) requestResult.responseData;
			// Expects the response to be a JSON object with a list array whose elements are
			// objects; an empty array yields an empty List.
			JsonArray objects = responseObject.getAsJsonObject().get("list").getAsJsonArray();
			for (JsonElement element : objects){
				InterestUserModel model = InterestUserModel.initWithDateDic(element.getAsJsonObject());
				vfriendslList.add(model);
			}
			// Overwrites the JSON, so after success callers read a List of InterestUserModel from
			// responseData, in server order.
			requestResult.responseData = vfriendslList;
		}
	}
	
}
