/*
 * Asks for the member's message statistics and, on success, narrows the payload to its "message"
 * object via Utils.getObjectFromJson, then stores the MessageModel built from it as
 * requestResult.responseData.
 */
package com.yixia.xiaokaxiu.requests.message;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yixia.util.Utils;
import com.yixia.xiaokaxiu.model.MessageModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

public class MessageRequest extends BaseDataRequest{
	
	@Override
	public String getRequestUrl() {
		return "http://api.clipapp.example/message/api/get_message_stat";
	}

	@Override
	public void processRequestResult() {
		super.processRequestResult();
		if (requestResult.isResponseSuccess()) {
			JsonElement responseData = (JsonElement) requestResult.responseData;
			// Only this nested object reaches the model; other top-level fields of the payload are
			// dropped.
			JsonObject messJO = Utils.getObjectFromJson(responseData.getAsJsonObject(), "message");
			requestResult.responseData = MessageModel.initWithDataDic(messJO);
		}
	}
}
