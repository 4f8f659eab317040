package unnamed;

import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/** Creates a topic from "topic" and "desc"; on success responseData is the new topic id (a String). */
public class TopicCreateRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/topic/api/create_topic";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess() && requestResult.responseData instanceof JsonElement) {
            JsonElement data = (JsonElement) requestResult.responseData;
            if (data.isJsonObject() && data.getAsJsonObject().has("topicid")) {
                data = data.getAsJsonObject().get("topicid");
            }
            requestResult.responseData = data.isJsonPrimitive() ? data.getAsString() : null;
        }
    }
}
