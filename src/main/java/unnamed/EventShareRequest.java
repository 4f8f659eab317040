package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.ShareModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Gets the share texts of an event by "eventid"; on success responseData is a ShareModel or null. */
public class EventShareRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/event/api/get_shareinfo";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            Object data = requestResult.responseData;
            requestResult.responseData = data instanceof JsonElement && ((JsonElement) data).isJsonObject()
                    ? ShareModel.initWithDataDic(((JsonElement) data).getAsJsonObject()) : null;
        }
    }
}
