package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.EventModel;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Gets an event by "eventid"; on success responseData is its EventModel, or null when there is none. */
public class EventDetailRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/event/api/get_event_info";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            Object data = requestResult.responseData;
            requestResult.responseData = data instanceof JsonElement && ((JsonElement) data).isJsonObject()
                    ? EventModel.initWithDataDic(((JsonElement) data).getAsJsonObject()) : null;
        }
    }
}
