package unnamed;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.yixia.xiaokaxiu.model.TopicContentModle;
import com.yixia.xiaokaxiu.requests.common.BaseDataRequest;

/**
 * Gets a topic page by "topicid" or "topic" name; on success responseData is a TopicContentModle
 * (null when the answer has no topic object).
 */
public class TopicRequest extends BaseDataRequest {
    @Override
    public String getRequestUrl() {
        return "http://api.clipapp.example/topic/api/get_topic_info";
    }

    @Override
    public void processRequestResult() {
        super.processRequestResult();
        if (requestResult.isResponseSuccess()) {
            Object data = requestResult.responseData;
            requestResult.responseData = data instanceof JsonElement && ((JsonElement) data).isJsonObject()
                    ? new Gson().fromJson((JsonElement) data, TopicContentModle.class) : null;
        }
    }
}
