/*
 * Fetches the recommended-masters list. After a successful response, it maps each object in the
 * list array to a MemberModel and replaces the JSON in requestResult.responseData with that List,
 * keeping server order.
 */
package com.yixia.xiaokaxiu.requests.video;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * ClassName: RecommandMastersRequest <br/>
 * Function: 推荐达人列表. <br/>
 *
 */
public class RecommandMastersRequest extends BaseDataRequest{

	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/member/api/recommand_masters";
	}
	
	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if(requestResult.isResponseSuccess()) {
			List<MemberModel> listData = new ArrayList<MemberModel>();
            JsonElement responseObject = (JsonElement) requestResult.responseData;
            // getAsJsonArray reads the list member as an array; an empty array results in an empty
            // List being stored.
            JsonArray objects = responseObject.getAsJsonObject().getAsJsonArray("list");
            for (JsonElement element : objects) {
            	MemberModel model = MemberModel.initWithDataDic(element.getAsJsonObject());
                listData.add(model);
            }
            requestResult.responseData = listData;
		}
	}

}
